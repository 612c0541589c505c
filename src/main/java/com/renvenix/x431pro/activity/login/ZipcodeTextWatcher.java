package com.renvenix.x431pro.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Submit is enabled while a ZIP code is typed.
 */
final class ZipcodeTextWatcher implements TextWatcher {
    final AddZipcodeDialog dialog;

    ZipcodeTextWatcher(AddZipcodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.submitButton.setEnabled(s.toString().trim().length() > 0);
    }
}
