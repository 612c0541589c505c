/*
 * Runnable posted to the UI thread by PointCardCallback after a successful voucher report. It
 * closes the loading dialog, shows the purchase-success toast, returns RESULT_OK with state 0 and
 * closes the current and all other activities.
 */
package com.renvenix.x431pro.openmatics;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431pro.openmatics.data.UploadResponse;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

final class PointCardSuccessTask implements Runnable {

    final PointCardCallback callback;
    final UploadResponse response;


    PointCardSuccessTask(PointCardCallback callback, UploadResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss(callback.activity.context);
        DebugLog.logError("resquestCode" + response.toString());
        NToast.shortToast(callback.activity.context, R.string.zf_buy_success);
        Intent intent =  new Intent();
        // State 0 marks success; the failure path in PointCardCallback puts 1 under the same key.
        intent.putExtra("state", 0);
        // The result is set before the finish calls so it is in place when the activity closes.
        callback.activity.setResult(Activity.RESULT_OK, intent);
        ActivityUtils.finishCurrent();
        ActivityUtils.finishAll();
    }
}
