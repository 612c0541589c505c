package com.renvenix.x431pro.activity.login;

import android.content.Context;

/**
 * Tells a user who is not logged in to log in, through the login dialog.
 */
public class LoginTipHelper {
    private final Context context;

    public LoginTipHelper(Context context) {
        this.context = context;
    }

    public void showLoginDialog() {
        new LoginDialog(context).showLogin();
    }
}
