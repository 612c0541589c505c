/*
 * Thread that checks whether the DeviceManager's connector is connected and posts message 20502 to
 * the activity's handler. arg1 is 1 when connected and 0 otherwise, so the handler reads the
 * result on its own thread.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Message;

import com.renvenix.physics.DeviceManager;
import com.renvenix.physics.device.DeviceConnector;
import com.renvenix.physics.utils.DeviceChecker;

final class ConnectionStatusThread extends Thread {
    final DiagnoseActivity activity;

    ConnectionStatusThread(DiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 判断设备是否已经连接上
        DeviceConnector tmpConnector = DeviceManager.getInstance().connector;
        if (DeviceChecker.isConnected(tmpConnector)) {
            // obtainMessage reuses pooled Message objects, so nothing needs to be allocated here.
            Message msg = activity.handler.obtainMessage(20502, 1, 0);
            activity.handler.sendMessage(msg);
        } else {
            Message msg = activity.handler.obtainMessage(20502, 0, 0);
            activity.handler.sendMessage(msg);
        }
    }
}
