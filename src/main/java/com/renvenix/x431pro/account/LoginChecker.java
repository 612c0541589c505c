package com.renvenix.x431pro.account;

import android.content.Context;

import com.renvenix.framework.config.PreferencesManager;

/**
 * The sign-in state that the login screen stores ("login_state" "1" while signed in).
 */
public final class LoginChecker {

    private LoginChecker() {
    }

    /** True while a user is signed in. type names the feature asking; every feature needs the same sign-in. */
    public static boolean isLoggedIn(Context context, int type) {
        return "1".equals(PreferencesManager.getInstance(context).getString("login_state", "0"));
    }
}
