// Stand-in for a logging helper library (com.support.android.util).
package com.support.android.util;

import android.util.Log;

public class LogHelper {

    public static void print(String msg) {
        Log.d("LogHelper", String.valueOf(msg));
    }
}
