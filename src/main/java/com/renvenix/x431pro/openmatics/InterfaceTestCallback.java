/*
 * Upload callback for the interface test screen. Both outcomes close the loading dialog on the
 * activity's context and log the response text, so success and failure look the same to the user.
 */
package com.renvenix.x431pro.openmatics;

import com.renvenix.x431pro.openmatics.data.UploadResponse;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;

final class InterfaceTestCallback implements UploadCallback {

    final ZFInterfaceTestActivity activity;

    InterfaceTestCallback(ZFInterfaceTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String requestCode, final UploadResponse response) {
        LoadingDialog.dismiss(activity.context);
        DebugLog.logError("resquestCode" + response.toString());
    }

    @Override
    public void onFailed(final String requestCode, final UploadResponse response) {
        LoadingDialog.dismiss(activity.context);
        DebugLog.logError("resquestCode" + response.toString());
    }
}
