// Stand-in for an obfuscated logging library (com.c.a.e).
package com.c.a.e;

import android.util.Log;

public class c {

    /** Logs a debug message. */
    public static void a(String msg) {
        Log.d("log", String.valueOf(msg));
    }
}
