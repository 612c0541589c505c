/*
 * Sets a login confirm button and a cancel button with no listener, then shows the default title
 * with the login tip.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Context;
import android.content.Intent;

import com.renvenix.x431pro.widget.dialog.MessageDialog;
import com.zf.zfsmartservice.R;

/**
 * Asks the user to log in; its login button opens the login screen.
 */
public class LoginDialog extends MessageDialog {

    public LoginDialog(Context context) {
        super(context);
    }

    public void showLogin() {
        // FLAG_ACTIVITY_CLEAR_TOP reuses a login screen already in the task by clearing the
        // activities above it, instead of stacking a second one.
        setConfirmButton(R.string.base_login, true, v -> getContext().startActivity(
                new Intent(getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        setCancelButton(R.string.cancel, true, null);
        show(R.string.dialog_title_default, R.string.login_tip);
    }
}
