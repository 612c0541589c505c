/*
 * Upload callback for the point-card voucher report. Success is handed to PointCardSuccessTask on
 * the UI thread. Failure calls reportVoucher again, counting attempts in the activity's shared
 * retryCount, and once the limit is hit it returns RESULT_OK with state 1.
 */
package com.renvenix.x431pro.openmatics;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.x431pro.openmatics.data.UploadResponse;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;

final class PointCardCallback implements UploadCallback {

    final ZFPointCardActivity activity;

    PointCardCallback(ZFPointCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String requestCode, final UploadResponse response) {
        activity.runOnUiThread( new PointCardSuccessTask(this, response));
    }

    @Override
    public void onFailed(final String requestCode, final UploadResponse response) {
        DebugLog.logError("resquestCode" + response.toString());
        // With retryCount starting at 0, two failures retry and the third ends here.
        if (activity.retryCount >= 2) {
            LoadingDialog.dismiss(activity.context);
            Intent intent =  new Intent();
            // State 1 lets the caller tell this outcome apart from the success task's state 0,
            // since both return RESULT_OK.
            intent.putExtra("state", 1);
            activity.setResult(Activity.RESULT_OK, intent);
            ActivityUtils.finishCurrent();
            ActivityUtils.finishAll();
        } else {
            activity.retryCount++;
            activity.reportVoucher();
        }
    }
}
