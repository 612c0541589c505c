// Stand-in for the vehicle-interface state check (com.renvenix.physics).
package com.renvenix.physics.utils;

import com.renvenix.physics.device.DeviceConnector;

public final class DeviceChecker {

    private DeviceChecker() {
    }

    public static boolean isConnected(DeviceConnector connector) {
        return connector != null && connector.isConnected();
    }
}
