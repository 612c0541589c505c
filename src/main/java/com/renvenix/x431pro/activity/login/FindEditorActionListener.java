/*
 * Reads the trimmed serial number from the activity's field, stores it on the activity and starts
 * the request there. An empty field starts nothing.
 */
package com.renvenix.x431pro.activity.login;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action on the serial number field looks up its account (request 201).
 */
final class FindEditorActionListener implements TextView.OnEditorActionListener {
    final FindPasswordActivity activity;

    FindEditorActionListener(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String serialNumber = activity.snEdit.getText().toString().trim();
        if (serialNumber.length() == 0) {
            // Returning false leaves the action to the keyboard's default handling; returning true
            // below marks it handled.
            return false;
        }
        activity.serialNumber = serialNumber;
        activity.startRequest(201);
        return true;
    }
}
