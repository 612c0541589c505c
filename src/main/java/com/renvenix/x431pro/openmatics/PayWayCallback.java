/*
 * Upload callback for the payment-method screen. On success it reports RESULT_OK and closes the
 * current and all other activities. On failure it calls uploadEntitlements on the activity again,
 * counting attempts in the activity's shared retryCount, and once the limit is reached it closes
 * everything without setting a result.
 */
package com.renvenix.x431pro.openmatics;

import android.app.Activity;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.x431pro.openmatics.data.UploadResponse;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;

final class PayWayCallback implements UploadCallback {

    final  ZFSelectPayWayActivity activity;

    PayWayCallback(ZFSelectPayWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String requestCode, final UploadResponse response) {
        LoadingDialog.dismiss(activity.context);
        DebugLog.logVerbose("resquestCode" + response.toString());
        activity.setResult(Activity.RESULT_OK);
        ActivityUtils.finishCurrent();
        ActivityUtils.finishAll();
    }

    @Override
    public void onFailed(String requestCode, final UploadResponse response) {
        DebugLog.logVerbose("resquestCode" + response.toString());
        // If retryCount starts at 0, two failures raise it to 1 and then 2 and retry, and the
        // third failure ends the flow, giving three attempts in all.
        if (activity.retryCount >= 2) {
            // The loading dialog is closed only on this final path; a retry leaves it showing.
            LoadingDialog.dismiss(activity.context);
            ActivityUtils.finishCurrent();
            ActivityUtils.finishAll();
        } else {
            activity.retryCount++;
            activity.uploadEntitlements();
        }
    }
}
