/*
 * On confirm, broadcasts a diagnose-exit intent tagged "online_programming", marks online
 * programming as the only active diagnose mode, then calls resetDiagnoseFlags; cancel does
 * nothing.
 */
package com.renvenix.x431pro.activity;

import android.content.Intent;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

final class OnlineProgrammingDialogListener extends BaseConfirmDialog {

    final HomePageActivity activity;
    OnlineProgrammingDialogListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveClick() {
        Intent intent = new Intent("com.renvenix.diagnose.exit");
        intent.putExtra("diagnose_flag", "online_programming");
        this.activity.context.sendBroadcast(intent);
        // Afterwards exactly one of the three static mode flags is true; the reset and traditional
        // listeners set the same three flags.
        DiagnoseConstants.isEnterTraditionalDiagnose = false;
        DiagnoseConstants.isEnterResetDiagnose = false;
        DiagnoseConstants.isEnterOnlineProgramming = true;
        HomePageActivity.resetDiagnoseFlags();
    }
    @Override
    public final void onNegativeClick() {
    }
}
