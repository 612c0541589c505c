package com.renvenix.x431pro.utils;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;

import java.io.File;

/**
 * The app's storage layout, under its external files directory (internal files when there is no
 * external storage):
 * <pre>
 * base/                   updateRecord.xml
 * base/diagnose/SERIAL/   installed software of one device: [AREA/]PACKAGE/Vx.xx/...
 * base/download/          downloaded packages
 * base/data/              codes, country lists and other small files
 * base/backup/            backups
 * base/pdf/               saved reports
 * base/help/              help documents
 * </pre>
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** The running application. */
    public static Context appContext() {
        Context app = GDApplication.getInstance();
        if (app == null) {
            throw new IllegalStateException("no running application");
        }
        return app;
    }

    private static String dir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getBaseDir() {
        Context context = appContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return dir(base.getAbsolutePath());
    }

    /** The directory holding one directory per device serial number. */
    public static String getRootPath() {
        return dir(getBaseDir() + File.separator + "diagnose");
    }

    /** The directory of one device's installed software, without a trailing separator. */
    public static String getSerialPath(String serialNo) {
        return getRootPath() + File.separator + serialNo;
    }

    /** As getSerialPath, ending in a separator; "" when no serial is given. */
    public static String getSerialDir(String serialNo) {
        if (StringUtils.isEmpty(serialNo)) {
            return "";
        }
        return getSerialPath(serialNo) + File.separator;
    }

    public static String getSoftPackagePath(String parentDir, String softPackageId) {
        return parentDir + File.separator + softPackageId;
    }

    public static String getDownloadDir() {
        return dir(getBaseDir() + File.separator + "download");
    }

    /** Ends in a separator. */
    public static String getDataDir() {
        return dir(getBaseDir() + File.separator + "data") + File.separator;
    }

    /** Ends in a separator. */
    public static String getBackupPath() {
        return dir(getBaseDir() + File.separator + "backup") + File.separator;
    }

    public static String getPdfPath() {
        return dir(getBaseDir() + File.separator + "pdf");
    }

    /** The path of a help document, or "" when it is not on storage. */
    public static String getHelpPath(Context context, String docName) {
        File doc = new File(dir(getBaseDir() + File.separator + "help"), docName);
        return doc.exists() ? doc.getAbsolutePath() : "";
    }
}
