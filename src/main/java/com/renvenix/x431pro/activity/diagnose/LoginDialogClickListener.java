/*
 * Click handler that opens the login dialog, using the fragment's context, only while the fragment
 * is visible.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.view.View;

import com.renvenix.x431pro.activity.login.LoginDialog;

final class LoginDialogClickListener implements View.OnClickListener {
    final CloudDiagnoseFragment fragment;

    LoginDialogClickListener(CloudDiagnoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A hidden or detached fragment ignores the click, so no dialog is shown over another
        // screen.
        if (fragment.isVisible()) {
            LoginDialog dialog = new LoginDialog(fragment.mContext);
            dialog.showLogin();
        }
    }
}
