// Stand-in for the vehicle-interface library's logger (com.renvenix.physics).
package com.renvenix.physics.utils;

import android.util.Log;

public final class PhysicsLog {

    private PhysicsLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
