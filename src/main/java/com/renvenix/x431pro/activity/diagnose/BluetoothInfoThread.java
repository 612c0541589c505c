/*
 * Background thread that passes the saved serial number and Bluetooth address to the current
 * device connector before a connection. The address is handed over only when the stored serial
 * number equals the stored Bluetooth name. Nothing is sent unless the DeviceManager's connector is
 * a BluetoothConnector.
 */
package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.physics.DeviceManager;
import com.renvenix.physics.bluetooth.BluetoothConnector;
import com.renvenix.physics.device.DeviceConnector;

final class BluetoothInfoThread extends Thread {
    final DiagnoseActivity activity;

    BluetoothInfoThread(DiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 获取蓝牙名称并传递给BT设备供连接
        String tmpSerialNo = PreferencesManager.getInstance(activity).getString(
                "serialNo");
        // 获取蓝牙名称
        String bt_name = PreferencesManager.getInstance(activity).getString(
                "bluetooth_name");
        // Left blank unless the saved name and serial match, so a mismatched pair makes the
        // connector get the serial without any address.
        String bt_bdaddress = "";
        // 获取蓝牙Mac地址
        if (tmpSerialNo.equals(bt_name)) {
            bt_bdaddress = PreferencesManager.getInstance(activity).getString(
                    "bluetooth_address");
        }
        DeviceConnector tmpConnector = DeviceManager.getInstance().connector;
        BluetoothConnector tmpBTConnector = null;
        // Any other connector type leaves tmpBTConnector null, and the thread then ends without a
        // call.
        if (tmpConnector instanceof BluetoothConnector) {
            tmpBTConnector = (BluetoothConnector) tmpConnector;
        }
        if (tmpBTConnector != null) {
            tmpBTConnector.setBluetoothInfo(tmpSerialNo, bt_bdaddress);
        }
    }
}
