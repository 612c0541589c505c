package com.renvenix.x431pro.helper;

import android.content.Context;

import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.account.LoginChecker;
import com.zf.zfsmartservice.R;

/**
 * Gate for the home-page features that need a signed-in user.
 */
public final class FeatureChecker {

    private FeatureChecker() {
    }

    /** True when the user may open the feature; otherwise asks the user to sign in and returns false. */
    public static boolean checkAccess(Context context, int type) {
        if (LoginChecker.isLoggedIn(context, type)) {
            return true;
        }
        ToastUtils.showTip(context, R.string.login_tip);
        return false;
    }
}
