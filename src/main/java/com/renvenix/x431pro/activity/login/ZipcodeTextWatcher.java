/*
 * Enables AddZipcodeDialog's submit button only while the field holds visible text; input made
 * only of whitespace counts as empty after trim.
 */
package com.renvenix.x431pro.activity.login;

import android.text.Editable;

import com.renvenix.x431pro.activity.golo.others.SimpleTextWatcher;

/**
 * Submit is enabled while a ZIP code is typed.
 */
final class ZipcodeTextWatcher extends SimpleTextWatcher {
    final AddZipcodeDialog dialog;

    ZipcodeTextWatcher(AddZipcodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.submitButton.setEnabled(s.toString().trim().length() > 0);
    }
}
