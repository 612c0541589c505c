// Stand-in for the Bluetooth vehicle-interface connector (com.renvenix.physics).
package com.renvenix.physics.bluetooth;

import com.renvenix.physics.device.DeviceConnector;

/** A connector that needs the interface's serial number and Bluetooth address before it connects. */
public class BluetoothConnector extends DeviceConnector {

    private String address = "";

    public synchronized void setBluetoothInfo(String serialNo, String address) {
        this.address = address == null ? "" : address;
    }

    public synchronized String getAddress() {
        return address;
    }

    /** Without an address there is no device to reach, so the connector stays disconnected. */
    @Override
    public synchronized void connect() {
        if (address.length() > 0) {
            super.connect();
        }
    }
}
