/*
 * Validates the old-password field after each edit with StringUtils.isValidPassword and toggles
 * its error marker, toasting when the check fails. The submit button is disabled before each
 * change and re-enabled only when the fragment reports all input valid.
 */
package com.renvenix.x431pro.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.utils.StringUtils;
import com.zf.zfsmartservice.R;

/** 
 * 监听旧密码输入框
 */
final class OldPasswordWatcher implements TextWatcher {
    final PasswordChangeFragment fragment;
    
    OldPasswordWatcher(PasswordChangeFragment pwfrag) {
        fragment = pwfrag;
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Keeps submit off while the field changes, as the other two watchers do.
        fragment.submitButton.setEnabled(false);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String old = fragment.oldPasswordEdit.getText().toString();
        int len_old = old.length();
        // Judged only beyond five characters; a six-character entry is the first to be checked.
        if (len_old > 5) {      
            // A failing entry gets a toast and the marker with flag false; a passing one gets flag
            // true.
            if (!StringUtils.isValidPassword(old)) {
                ToastUtils.show(fragment.mContext, R.string.mine_pwd_wrong);
                PasswordChangeFragment.setErrorVisibility(
                        fragment.oldPasswordError, View.VISIBLE, false);
            } else {
                PasswordChangeFragment.setErrorVisibility(
                        fragment.oldPasswordError, View.VISIBLE, true);
            }
        } else {
            // At five or fewer characters a visible marker is hidden, so a short field shows no
            // verdict.
            if (fragment.oldPasswordError.getVisibility() == View.VISIBLE)
                PasswordChangeFragment.setErrorVisibility(
                        fragment.oldPasswordError, View.INVISIBLE, false);
        }
        // isInputValid decides for all fields, not only this one.
        if (fragment.isInputValid()) {
            fragment.submitButton.setEnabled(true);
        }
    }
}
