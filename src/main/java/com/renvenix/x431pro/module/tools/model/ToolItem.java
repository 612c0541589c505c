/*
 * Plain holder with no constructor arguments, filled through setters and read through getters, so
 * an unset int stays 0 and an unset name stays null.
 */
package com.renvenix.x431pro.module.tools.model;

/**
 * One companion tool app shown on the tools page: icon, title, package and launch activity.
 */
public class ToolItem {
    private int imageResid;
    private int titleResid;
    /**
     * Package and class name are stored separately; nothing here checks that they match or are
     * set.
     */
    private String pkgeName;
    private String clsName;

    public int getImageResid() {
        return imageResid;
    }

    public void setImageResid(int imageResid) {
        this.imageResid = imageResid;
    }

    public int getTitleResid() {
        return titleResid;
    }

    public void setTitleResid(int titleResid) {
        this.titleResid = titleResid;
    }

    public String getPkgeName() {
        return pkgeName;
    }

    public void setPkgeName(String pkgeName) {
        this.pkgeName = pkgeName;
    }

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }
}
