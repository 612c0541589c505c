/*
 * Handles the retrieve-way spinner by updating fields shared with FindPasswordActivity. It records
 * the chosen position, relabels the input, and fills the field with the matching bound contact of
 * the looked-up account, or clears it.
 */
package com.renvenix.x431pro.activity.login;

import android.view.View;
import android.widget.AdapterView;

import com.zf.zfsmartservice.R;

/**
 * Switches the retrieve way (0 phone, 1 e-mail): the field's title and hint, and the bound phone
 * or e-mail of the account already looked up.
 */
final class WayItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final FindPasswordActivity activity;

    WayItemSelectedListener(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selecting the way that is already current does nothing, so text the user typed is kept.
        if (position == activity.retrieveWay) {
            return;
        }
        activity.retrieveWay = position;
        boolean phone = position == 0;
        activity.titleView.setText(phone ? R.string.zf_register_phone_number : R.string.register_hint_email);
        activity.phoneOrEmailEdit.setHint(phone ? R.string.retrieve_password_phone : R.string.retrieve_password_email);
        // Stays empty when no account has been looked up yet or the chosen contact is not bound,
        // and the empty value clears the field.
        String bound = "";
        if (activity.userInfo != null) {
            if (phone && activity.isMobileBound) {
                bound = activity.userInfo.getMobile();
            } else if (!phone && activity.userInfo.getIs_bind_email() == 1) {
                bound = activity.userInfo.getEmail();
            }
        }
        activity.phoneOrEmailEdit.setText(bound);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
