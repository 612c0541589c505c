package com.renvenix.x431pro.activity.login;

import android.text.Editable;

import com.renvenix.x431pro.activity.golo.others.SimpleTextWatcher;

/**
 * Checks the typed verification code (request 203) once it has its 4 characters; until the check
 * passes, the reset button stays disabled.
 */
final class RetrieveCodeTextWatcher extends SimpleTextWatcher {
    final FindPasswordActivity activity;

    RetrieveCodeTextWatcher(FindPasswordActivity activity) {
        this.activity = activity;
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
