/*
 * Upload callback for registration that moves both outcomes onto the UI thread, wrapping the
 * response and request code in RegisterSuccessTask or RegisterFailureTask. Both tasks end by
 * logging in with the entered email and password.
 */
package com.renvenix.x431pro.openmatics;

import com.renvenix.x431pro.openmatics.data.UploadResponse;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;

final class RegisterCallback implements UploadCallback {
    final ZFRegisterActivity activity;

    RegisterCallback(ZFRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String requestCode, final UploadResponse response) {
        activity.runOnUiThread(new RegisterSuccessTask(this, response, requestCode));
    }

    @Override
    public void onFailed(final String requestCode, final UploadResponse response) {
        activity.runOnUiThread(new RegisterFailureTask(this, response, requestCode));
    }
}
