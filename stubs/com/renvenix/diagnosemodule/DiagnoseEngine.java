// Stand-in for the maker's diagnose engine (com.renvenix.diagnosemodule): runs no vehicle software; it keeps which package runs and talks to the vehicle-interface stand-in.
package com.renvenix.diagnosemodule;

import com.renvenix.physics.DeviceManager;
import com.renvenix.physics.device.DeviceConnector;

/** One diagnosis: the package it runs, its state, and the link to the vehicle interface. */
public final class DiagnoseEngine {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_STOPPED = 1;
    public static final int STATUS_CONNECTING = 2;
    public static final int STATUS_RUNNING = 3;

    private int status = STATUS_IDLE;
    private String packageId = "";
    private String version = "";
    private String path = "";
    private String serialNo = "";

    public synchronized int getDiagnoseStatue() {
        return status;
    }

    public synchronized void setDiagnoseStatus(int status) {
        this.status = status;
    }

    /** Takes the package version at path for the device serialNo; it runs once the device is connected. */
    public synchronized void load(String packageId, String version, String path, String serialNo) {
        this.packageId = packageId;
        this.version = version;
        this.path = path;
        this.serialNo = serialNo;
        status = STATUS_CONNECTING;
    }

    /** Drops the package; the diagnosis is then stopped. */
    public synchronized void clear() {
        packageId = version = path = serialNo = "";
        status = STATUS_STOPPED;
    }

    public synchronized boolean hasPackage() {
        return packageId.length() > 0;
    }

    public synchronized String getPackageId() {
        return packageId;
    }

    public synchronized String getVersion() {
        return version;
    }

    public synchronized String getPath() {
        return path;
    }

    public synchronized String getSerialNo() {
        return serialNo;
    }

    /**
     * Connects the chosen interface, or a wired one when none is chosen. The app passes no address:
     * a Bluetooth interface has its details from BluetoothInfoThread beforehand.
     */
    public boolean connect(String serialNo, String address) {
        DeviceManager manager = DeviceManager.getInstance();
        DeviceConnector connector = manager.connector;
        if (connector == null) {
            connector = new DeviceConnector();
            manager.connector = connector;
        }
        connector.connect();
        return connector.isConnected();
    }

    public void disconnect() {
        DeviceConnector connector = DeviceManager.getInstance().connector;
        if (connector != null) {
            connector.disconnect();
        }
    }

    /**
     * Sends a command frame to the interface: the command and data bytes (hex text) and the
     * type byte. False when no interface is connected.
     */
    public boolean sendCommand(String command, String data, int type) {
        DeviceConnector connector = DeviceManager.getInstance().connector;
        String hex = command + data;
        byte[] frame = new byte[hex.length() / 2 + 1];
        for (int i = 0; i < frame.length - 1; i++) {
            frame[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        frame[frame.length - 1] = (byte) type;
        return connector != null && connector.send(frame);
    }
}
