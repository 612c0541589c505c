package com.renvenix.x431pro.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the typed verification code (request 203) once it has its 4 characters; until the check
 * passes, the reset button stays disabled.
 */
final class RetrieveCodeTextWatcher implements TextWatcher {
    final FindPasswordActivity activity;

    RetrieveCodeTextWatcher(FindPasswordActivity activity) {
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
        activity.retrieveCode = s.toString().trim();
        activity.findPasswordButton.setEnabled(false);
        if (activity.retrieveCode.length() == 4) {
            activity.startRequest(203);
        }
    }
}
