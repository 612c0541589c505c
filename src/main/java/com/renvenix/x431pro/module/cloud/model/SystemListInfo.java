/*
 * Serializable wrapper of a diagnosis payload: a version plus the per-system list in data, the
 * same shape buildRequest serialises into fault_code.
 */
package com.renvenix.x431pro.module.cloud.model;

import com.renvenix.x431pro.module.net.AbstractSerializable;

import java.util.List;

public final class SystemListInfo extends AbstractSerializable {
    private static final long serialVersionUID = 2528927715142443492L;
    private List<SystemDtcInfo> data;
    /**
     * 版本号
     */
    private String version;

    public final List<SystemDtcInfo> getData() {
        return data;
    }

    public final void setData(List<SystemDtcInfo> data) {
        this.data = data;
    }

    /**
     * Held as a String although buildRequest writes version as the number 1.
     */
    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

}
