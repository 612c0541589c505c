/*
 * Runs when the diagnose dialog is cancelled. It reports two statistics events and sends command
 * "74"/"ff" with argument 3 to the device, then lets the activity handle the cancel.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.DialogInterface;

import com.renvenix.common.statistics.report.StatisticsReporter;

final class DiagnoseCancelListener implements DialogInterface.OnCancelListener {
    final DiagnoseActivity activity;

    DiagnoseCancelListener(DiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        StatisticsReporter.report(60001);
        StatisticsReporter.report(60002);
        activity.sendCommand("74", "ff", 3);
        activity.onDiagnoseCancel();
    }
}
