// Stand-in for the vehicle-interface connector (com.renvenix.physics): keeps state, reaches no device.
package com.renvenix.physics.device;

import java.util.ArrayList;
import java.util.List;

/** A link to the vehicle interface. It remembers what it was sent, so a test can read it back. */
public class DeviceConnector {

    private boolean connected;
    private final List<byte[]> sent = new ArrayList<byte[]>();

    public synchronized void connect() {
        connected = true;
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** Queues data for the device; refused while not connected. */
    public synchronized boolean send(byte[] data) {
        if (!connected) {
            return false;
        }
        sent.add(data.clone());
        return true;
    }

    public synchronized List<byte[]> getSent() {
        return new ArrayList<byte[]>(sent);
    }
}
