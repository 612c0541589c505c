/*
 * Handles the keyboard action on the registration email field by submitting the email and moving
 * focus to the password input.
 */
package com.renvenix.x431pro.openmatics;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 邮箱地址操作监听
 */
final class RegisterEditorActionListener implements TextView.OnEditorActionListener {

    final  ZFRegisterActivity activity;

    RegisterEditorActionListener(ZFRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Matches the Next action, or an Enter key when a key event is present. The null check
        // covers editor actions that arrive without an event. Returning true consumes the action;
        // false leaves the default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            activity.submitEmail();
            activity.passwordInput.requestFocus();
            return true;
        }
        return false;
    }
}
