/*
 * Confirm dialog for moving from cloud to traditional diagnosis. On confirm it sets the
 * traditional-switch flags, turns off cloud mode and switches the parent MainActivity to the
 * DiagnoseActivity tab with the extra diagnose_flag set to "traditional". Cancelling does nothing.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

final class SwitchTraditionalCallback extends BaseConfirmDialog {
    final DiagnoseActivity activity;

    SwitchTraditionalCallback(DiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The three static flags are set before switchTab, so the new tab already sees traditional
        // mode when it reads them.
        CloudDiagnoseFragment.isTraditionalSwitch = true;
        DiagnoseConstants.isEnterTraditionalDiagnose = true;
        CloudDiagnoseFragment.cloudModeActive = false;
        ((MainActivity) activity.getParent()).switchTab(DiagnoseActivity.class, new Intent().putExtra("diagnose_flag", "traditional"));
    }

    @Override
    public void onCancel() {

    }
}
