/*
 * A serializable holder for one fault code with its description, status and showsystem flag, read
 * and written only through its final accessors. Unlike the history items its text fields start as
 * null, so readers must allow for missing text.
 */
package com.renvenix.x431pro.module.cloud.model;

import com.renvenix.x431pro.module.net.AbstractSerializable;

/**
 * One fault code inside a system of fault_code; showsystem 0 hides the system column.
 */
public final class DtcInfo extends AbstractSerializable {
    private static final long serialVersionUID = 4568927714140445493L;
    private String dtc;
    private String description;
    private String status;
    private int showsystem;

    public final String getDtc() {
        return dtc;
    }

    public final void setDtc(String dtc) {
        this.dtc = dtc;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final int getShowsystem() {
        return showsystem;
    }

    public final void setShowsystem(int showsystem) {
        this.showsystem = showsystem;
    }
}
