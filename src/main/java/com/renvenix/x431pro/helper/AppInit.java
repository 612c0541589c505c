package com.renvenix.x431pro.helper;

import android.app.Activity;

import com.renvenix.x431pro.utils.file.FileUtils;

/**
 * App-wide set-up that the home page needs, whichever screen started the app.
 */
public final class AppInit {

    private AppInit() {
    }

    /** Creates the app's storage directories. */
    public static void init(Activity activity) {
        FileUtils.initFiles(activity);
    }
}
