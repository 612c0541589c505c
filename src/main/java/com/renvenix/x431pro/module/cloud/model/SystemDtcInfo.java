/*
 * Serializable model for one diagnosed system and the fault codes found in it, kept as an element
 * of SystemListInfo.data. Its fields match the keys UploadRequestBuilder.buildRequest writes for
 * each system: system, name_id, system_uid, dtcnumber and dtcs.
 */
package com.renvenix.x431pro.module.cloud.model;

import com.renvenix.x431pro.module.net.AbstractSerializable;

import java.util.List;

public final class SystemDtcInfo extends AbstractSerializable {
    private static final long serialVersionUID = 2568927714140445492L;
    /**
     * 系统名
     */
    private String system;
    /**
     * 系统ID
     */
    private String system_uid;
    /**
     * 多语言ID
     */
    private String name_id;
    /**
     * 系统诊断故障码数
     */
    private String dtcnumber;
    /**
     * 系统排序index
     */
    private int system_index;
    /**
     * 诊断故障码集合
     */
    private List<DtcInfo> dtcs;

    public final String getSystem() {
        return system;
    }

    public final void setSystem(String system) {
        this.system = system;
    }

    public final String getSystem_uid() {
        return system_uid;
    }

    public final void setSystem_uid(String system_uid) {
        this.system_uid = system_uid;
    }

    public final String getName_id() {
        return name_id;
    }

    public final void setName_id(String name_id) {
        this.name_id = name_id;
    }

    /**
     * Kept as a string, not an int, because buildRequest writes the count of matched codes as
     * text, e.g. two matching codes give "2".
     */
    public final String getDtcnumber() {
        return dtcnumber;
    }

    public final void setDtcnumber(String dtcnumber) {
        this.dtcnumber = dtcnumber;
    }

    /**
     * buildRequest writes no system_index key, so this int reads as 0 until something sets it.
     */
    public final int getSystem_index() {
        return system_index;
    }

    public final void setSystem_index(int system_index) {
        this.system_index = system_index;
    }

    public final List<DtcInfo> getDtcs() {
        return dtcs;
    }

    public final void setDtcs(List<DtcInfo> dtcs) {
        this.dtcs = dtcs;
    }

}
