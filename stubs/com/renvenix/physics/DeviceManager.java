// Stand-in for the maker's vehicle-interface library (com.renvenix.physics): holds the current connector.
package com.renvenix.physics;

import com.renvenix.physics.device.DeviceConnector;

public final class DeviceManager {

    private static final DeviceManager INSTANCE = new DeviceManager();

    /** The connector of the vehicle interface in use; null while none is chosen. */
    public volatile DeviceConnector connector;

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return INSTANCE;
    }
}
