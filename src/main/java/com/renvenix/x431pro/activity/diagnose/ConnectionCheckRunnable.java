/*
 * Periodic check that, with network, Wi-Fi and cloud mode all on, either starts uploading the
 * newest pending history record or falls back to checking the diagnose network state.
 */
package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.module.history.upload.HistoryUploadDb;
import com.renvenix.x431pro.utils.ClickUtils;

final class ConnectionCheckRunnable implements Runnable {
    final DiagnoseActivity activity;

    ConnectionCheckRunnable(DiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any one of the three conditions failing ends the check without touching the activity.
        if (!ClickUtils.isNetworkAvailable(activity.appContext)
                || !ClickUtils.isWifiAvailable(activity.appContext)
                || !activity.cloudEnabled) {
            return;
        }

        HistoryUploadDb db = HistoryUploadDb.getInstance(activity.appContext);
        activity.recordId = db.queryLatestRecord().priority;
        // The latest record's priority is kept as recordId, and any value other than -1 sends the
        // upload event instead of the network check.
        if (activity.recordId != -1) {
            activity.handleEvent(DiagnoseActivity.EVENT_UPLOAD_RECORD);
            return;
        }

        activity.checkDiagnoseNetState();
    }
}
