// Stand-in for the diagnose module's installed-app check (com.renvenix.diagnosemodule).
package com.renvenix.diagnosemodule.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SystemAppTools {

    private SystemAppTools() {
    }

    /** True when the package is installed on this device. */
    public static boolean getAppsIsExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
