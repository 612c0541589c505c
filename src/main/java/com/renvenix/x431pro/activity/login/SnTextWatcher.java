package com.renvenix.x431pro.activity.login;

import android.text.Editable;

import com.renvenix.x431pro.activity.golo.others.SimpleTextWatcher;

/**
 * Looks up the account of the serial number (request 201) once all its 12 digits are typed.
 */
final class SnTextWatcher extends SimpleTextWatcher {
    final FindPasswordActivity activity;

    SnTextWatcher(FindPasswordActivity activity) {
        this.activity = activity;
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
