/*
 * A plain holder for one stored fault code, tied to its vehicle and system by numeric ids rather
 * than by references. Text fields start as empty strings and stay non-null unless a setter passes
 * null; both ids are 0 until set.
 */
package com.renvenix.x431pro.module.history.model;

/**
 * One fault code of a diagnosed vehicle, tied to its vehicle (VID) and system (SystemID).
 */
public class HistoryDtcItem {
    private long VID;
    /**
     * Carries the same value as the systemID of the HistorySystemItem this code belongs to, within
     * the same VID.
     */
    private long systemID;
    private String DTC = "";
    private String description = "";
    private String status = "";
    private String systemName = "";
    private int isShowSystem;

    public long getVID() {
        return VID;
    }

    public void setVID(long VID) {
        this.VID = VID;
    }

    public long getSystemID() {
        return systemID;
    }

    public void setSystemID(long systemID) {
        this.systemID = systemID;
    }

    public String getDTC() {
        return DTC;
    }

    public void setDTC(String DTC) {
        this.DTC = DTC;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public int getIsShowSystem() {
        return isShowSystem;
    }

    public void setIsShowSystem(int isShowSystem) {
        this.isShowSystem = isShowSystem;
    }
}
