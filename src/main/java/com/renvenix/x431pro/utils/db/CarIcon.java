/*
 * A plain bean that CarIconDao mirrors column by column. VehicleUtils treats a row as installed
 * only when isDownload is true and vehiclePath is non-empty. getZhShowName picks the Chinese label
 * from either a resource id or literal text.
 */
package com.renvenix.x431pro.utils.db;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * One diagnose software package (or a child vehicle of one) in one area: its names, icon, and
 * where and in which versions it is installed. Rows are kept by CarIconDao.
 */
public class CarIcon implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null until the row is inserted; CarIconDao then writes the SQLite row id back here.
     */
    private Long id;
    private String softPackageId;
    private String name;
    private String name_zh;
    private String icon;
    private String areaId;
    private String sname;
    private String sname_zh;
    /**
     * The device serial the row belongs to; VehicleUtils looks up installed packages by the
     * current serial together with softPackageId.
     */
    private String serialNo;
    private boolean isDownload;
    /**
     * VehicleUtils.getVehicleSoftVersion returns this as the package's installed version, giving
     * "" when it is null.
     */
    private String maxversion;
    private String versionlist;
    private String languageList;
    /**
     * The package directory. VehicleUtils appends File.separator plus a version to reach one
     * version's files, and a directory name that differs from softPackageId marks a merged child.
     */
    private String vehiclePath;
    /**
     * Stored as a NOT NULL integer, so it defaults to false rather than null.
     */
    private boolean isOnline;

    public CarIcon() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSname_zh() {
        return sname_zh;
    }

    public void setSname_zh(String sname_zh) {
        this.sname_zh = sname_zh;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public boolean getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public String getMaxversion() {
        return maxversion;
    }

    public void setMaxversion(String maxversion) {
        this.maxversion = maxversion;
    }

    public String getVersionlist() {
        return versionlist;
    }

    public void setVersionlist(String versionlist) {
        this.versionlist = versionlist;
    }

    public String getLanguageList() {
        return languageList;
    }

    public void setLanguageList(String languageList) {
        this.languageList = languageList;
    }

    public String getVehiclePath() {
        return vehiclePath;
    }

    public void setVehiclePath(String vehiclePath) {
        this.vehiclePath = vehiclePath;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * The Chinese display name. Seeded rows hold the id of a string resource as a decimal number
     * in name_zh; rows read from a package's INI files hold the name itself.
     */
    public String getZhShowName(Context context) {
        // An empty or null name_zh falls back to name, which may itself be null.
        if (TextUtils.isEmpty(name_zh)) {
            return name;
        }
        // A digits-only value is tried as a resource id. A literal name made only of digits is
        // tried too, and comes back unchanged when no such resource exists.
        if (TextUtils.isDigitsOnly(name_zh)) {
            try {
                return context.getString(Integer.parseInt(name_zh));
            } catch (NumberFormatException | Resources.NotFoundException e) {
                return name_zh;
            }
        }
        return name_zh;
    }

    @Override
    public String toString() {
        // Leaves out the names, icon, maxversion, languageList and isOnline, so two rows that
        // differ only there print alike.
        return "CarIcon{id=" + id + ", softPackageId=" + softPackageId + ", areaId=" + areaId + ", serialNo=" + serialNo
                + ", isDownload=" + isDownload + ", versionlist=" + versionlist + ", vehiclePath=" + vehiclePath + "}";
    }
}
