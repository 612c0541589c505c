/*
 * Runs on the UI thread after a failed registration upload. It closes the loading dialog, then
 * logs the response, or the request code when no response came. It then logs in with the email and
 * password held in the activity's userInfo.
 */
package com.renvenix.x431pro.openmatics;

import com.renvenix.x431pro.activity.login.LoginHelper;
import com.renvenix.x431pro.openmatics.data.UploadResponse;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;

final class RegisterFailureTask implements Runnable {

    final RegisterCallback callback;
    final UploadResponse response;
    final String requestCode;

    RegisterFailureTask(RegisterCallback callback, UploadResponse response, String requestCode) {
        this.callback = callback;
        this.response = response;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss(callback.activity.context);
        if (response != null) {
            DebugLog.logDebug("callback onFailed() requestCode=" + response.toString());
        } else {
            DebugLog.logDebug("callback onSuccess() resquestCode=" + requestCode);
        }
        LoginHelper loginBiz = new LoginHelper(callback.activity.context);
        // The handler is attached before login so the helper's results arrive as messages on the
        // activity's handler.
        loginBiz.handler = callback.activity.handler;
        LoginHelper.getCurrentUser();
        loginBiz.login(callback.activity.userInfo.getmEmail(), callback.activity.userInfo.getmPassword());
    }
}
