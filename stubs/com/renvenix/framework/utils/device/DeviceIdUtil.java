// Stand-in for the maker's device-id helper (com.renvenix.framework).
package com.renvenix.framework.utils.device;

import android.os.Build;

import java.util.UUID;

public class DeviceIdUtil {

    /** A stable id for this device, derived from its build properties. */
    public static String getDeviceId() {
        String seed = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }
}
