package com.renvenix.x431pro.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Keeps the screen on while a screen works (diagnosis, downloads) so the device does not lock.
 */
public final class ScreenLockUtils {

    private ScreenLockUtils() {
    }

    /** keepOn true keeps the activity's screen on; false lets it lock again. Other contexts are ignored. */
    public static void setScreenLock(Context context, final boolean keepOn) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keepOn) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }
}
