package com.renvenix.x431pro.utils.db;

/**
 * One installed version directory of one package under one device serial. Kept by
 * CarVersionDao. Two records are equal when they name the same serial, package and version.
 */
public class CarVersion {

    public Long id;
    public String serialNo;
    public String softPackageId;
    public String versionNo;
    public String languageList;
    public boolean isDownload;

    public CarVersion() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CarVersion)) {
            return false;
        }
        CarVersion other = (CarVersion) o;
        return same(serialNo, other.serialNo) && same(softPackageId, other.softPackageId)
                && same(versionNo, other.versionNo);
    }

    @Override
    public int hashCode() {
        int h = serialNo == null ? 0 : serialNo.hashCode();
        h = 31 * h + (softPackageId == null ? 0 : softPackageId.hashCode());
        return 31 * h + (versionNo == null ? 0 : versionNo.hashCode());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "CarVersion{" + serialNo + "/" + softPackageId + "/" + versionNo + ", languageList=" + languageList
                + ", isDownload=" + isDownload + "}";
    }
}
