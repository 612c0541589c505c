/*
 * Status button handler. It dismisses the loading dialog and forces the diagnose status to
 * STATUS_STOPPED. If the status was already stopped, it exits diagnosis first.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.view.View;

import com.renvenix.diagnosemodule.DiagnoseEngine;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;

final class StatusClickListener implements View.OnClickListener {
    final DiagnoseActivity activity;

    StatusClickListener(DiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog.dismiss(activity.appContext);
        // The check is made before the status is set, so the first click on a running session only
        // stops it and a second click exits.
        if (activity.getDiagnoseState().getDiagnoseStatue() == DiagnoseEngine.STATUS_STOPPED) {
            activity.exitDiagnose();
        }
        activity.setDiagnoseStatus(DiagnoseEngine.STATUS_STOPPED);
    }
}
