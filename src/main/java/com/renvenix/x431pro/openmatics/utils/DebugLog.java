package com.renvenix.x431pro.openmatics.utils;

import android.util.Log;

/**
 * Log output of the service screens, under one tag.
 */
public final class DebugLog {

    private static final String TAG = "ZFDebug";

    private DebugLog() {
    }

    public static void logError(String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logVerbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
