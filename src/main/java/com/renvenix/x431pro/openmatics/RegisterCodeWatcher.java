/*
 * Validates the registration code on the device activation screen after each edit, first copying
 * the field's text into the activity's registerCode.
 */
package com.renvenix.x431pro.openmatics;

import android.text.Editable;
import android.text.TextWatcher;

import com.zf.zfsmartservice.R;

/**
 * 验证码输入监听
 */
final class RegisterCodeWatcher implements TextWatcher {

    final  ZFActivateDeviceActivity activity;

    RegisterCodeWatcher(ZFActivateDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.registerCode = activity.registerCodeInput.getText().toString();
        // Any length other than 8 sets the error hint; for example, 7 or 9 characters trigger it.
        // At exactly 8 this method does not touch the error.
        if (activity.registerCode.length() < 8 || activity.registerCode.length() > 8) {
            activity.registerCodeInput.setError(activity.getString(R.string.connector_registcode_tips));
        }
    }
}
