/*
 * Confirm dialog for reconnecting to a device with the given serial number and address.
 */
package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

final class ReconnectCallback extends BaseConfirmDialog {
    final DiagnoseActivity activity;

    final String serialNo;

    final String address;

    ReconnectCallback(DiagnoseActivity activity, String serialNo, String address) {
        this.activity = activity;
        this.serialNo = serialNo;
        this.address = address;
    }

    @Override
    public void onConfirm() {
        // Confirming prepares diagnosis before connecting, so the connect call starts from a
        // prepared state.
        activity.prepareDiagnose();
        activity.connectDevice(serialNo, address);
    }

    @Override
    public void onCancel() {
        // Cancelling disconnects that same serial and address instead.
        activity.disconnectDevice(serialNo, address);
    }
}
