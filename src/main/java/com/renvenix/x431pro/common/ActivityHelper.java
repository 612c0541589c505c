package com.renvenix.x431pro.common;

import android.app.Activity;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.framework.utils.locale.LocaleUtils;

/**
 * Set-up that base activities run before their own onCreate.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /** Applies the app's locale and tracks the activity, so finishAll and exitApp reach it. */
    public static void setup(Activity activity) {
        LocaleUtils.applyLocale(activity);
        ActivityUtils.add(activity);
    }
}
