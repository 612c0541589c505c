package com.renvenix.x431pro.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Looks up the account of the serial number (request 201) once all its 12 digits are typed.
 */
final class SnTextWatcher implements TextWatcher {
    final FindPasswordActivity activity;

    SnTextWatcher(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String serialNumber = s.toString().trim();
        if (serialNumber.length() == 12) {
            activity.serialNumber = serialNumber;
            activity.startRequest(201);
        }
    }
}
