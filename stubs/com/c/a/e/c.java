// Stand-in for a third-party logging library (com.c.a.e): one static call that logs a debug message.
package com.c.a.e;

import android.util.Log;

public class c {

    /** Logs a debug message. */
    public static void a(String msg) {
        Log.d("log", String.valueOf(msg));
    }
}
