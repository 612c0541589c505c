/*
 * Submits the password change on click through PasswordChangeFragment.submitPassword, the same
 * entry point the keyboard Done action uses.
 */
package com.renvenix.x431pro.activity.mine;

import android.view.View;

/** 
 * 点击提交监听器
 */
final class SubmitClickListener implements View.OnClickListener {

    final PasswordChangeFragment fragment;
    
    SubmitClickListener(PasswordChangeFragment pwfrag) {
        fragment = pwfrag;
    }
    
    @Override
    public final void onClick(View v) {
        PasswordChangeFragment.submitPassword(fragment);
    }
}
