/*
 * Keeps the popup dialog's OK button enabled only while the watched text field holds at least one
 * character.
 */
package com.renvenix.x431pro.openmatics;

import android.text.Editable;
import android.text.TextWatcher;

final class PopupInputWatcher implements TextWatcher {

    final ZFPopupDialogActivity activity;

    PopupInputWatcher(ZFPopupDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This is checked on every change, so deleting the last character disables the button
        // again. Only length counts, so a single space enables it.
        if (s.length() > 0)
            activity.okButton.setEnabled(true);
        else
            activity.okButton.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
