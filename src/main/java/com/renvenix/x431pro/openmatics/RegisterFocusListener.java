/*
 * Submits the registration email each time the email field loses focus, so the address is sent
 * when the user moves to another field; gaining focus does nothing.
 */
package com.renvenix.x431pro.openmatics;

import android.view.View;

/**
 * 邮箱焦点监听
 */
final class RegisterFocusListener implements View.OnFocusChangeListener {

    final ZFRegisterActivity activity;

    RegisterFocusListener(ZFRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.submitEmail();
        }
    }
}
