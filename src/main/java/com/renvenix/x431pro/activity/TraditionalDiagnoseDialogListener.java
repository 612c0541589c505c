/*
 * On confirm, broadcasts a diagnose-exit intent tagged "traditional" and marks traditional
 * diagnosis as the only active diagnose mode; cancel does nothing.
 */
package com.renvenix.x431pro.activity;

import android.content.Intent;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

final class TraditionalDiagnoseDialogListener extends BaseConfirmDialog {

    final HomePageActivity activity;
    TraditionalDiagnoseDialogListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveClick() {
        // Unlike the reset and online programming listeners, resetDiagnoseFlags runs here before
        // the broadcast and flag changes, not after them.
        HomePageActivity.resetDiagnoseFlags();
        Intent intent = new Intent("com.renvenix.diagnose.exit");
        intent.putExtra("diagnose_flag", "traditional");
        this.activity.context.sendBroadcast(intent);
        DiagnoseConstants.isEnterResetDiagnose = false;
        DiagnoseConstants.isEnterTraditionalDiagnose = true;
        DiagnoseConstants.isEnterOnlineProgramming = false;
    }
    @Override
    public final void onNegativeClick() {
    }
}
