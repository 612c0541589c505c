/*
 * A plain holder for one diagnosed system, with its vehicle id, system id and three name or id
 * strings. The strings start empty and the ids at 0, so a fresh item has no null fields; its fault
 * codes carry the same VID and systemID values.
 */
package com.renvenix.x431pro.module.history.model;

/**
 * One diagnosed system of a vehicle (VID); its fault codes carry the same VID and SystemID.
 */
public class HistorySystemItem {
    private long VID;
    private long systemID;
    private String systemName = "";
    private String nameID = "";
    private String systemUID = "";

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

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getNameID() {
        return nameID;
    }

    public void setNameID(String nameID) {
        this.nameID = nameID;
    }

    public String getSystemUID() {
        return systemUID;
    }

    public void setSystemUID(String systemUID) {
        this.systemUID = systemUID;
    }
}
