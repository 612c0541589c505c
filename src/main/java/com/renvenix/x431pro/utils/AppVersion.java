package com.renvenix.x431pro.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the installed app's version for the start screens.
 */
public final class AppVersion {

    private AppVersion() {
    }

    /** The version name of the installed app, or "" when it cannot be read. */
    public static String getName() {
        Context context = PathUtils.appContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
