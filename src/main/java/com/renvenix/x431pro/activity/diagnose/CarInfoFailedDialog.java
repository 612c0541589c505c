package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

/**
 * Tells that the vehicle information could not be read; confirming loads the records again.
 */
final class CarInfoFailedDialog extends BaseConfirmDialog {
    final CloudDiagnoseFragment fragment;

    CarInfoFailedDialog(CloudDiagnoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        CloudDiagnoseFragment.reloadVehicles(fragment);
    }
}
