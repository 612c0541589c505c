/*
 * Checks the new-password field after every edit with StringUtils.isValidPassword, toggles its
 * error marker, and keeps the confirm marker in step with whether both fields match. It shares
 * views with the other watchers through PasswordChangeFragment, and like them it disables submit
 * before each change and re-enables it only if isInputValid() passes afterwards.
 */
package com.renvenix.x431pro.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.utils.StringUtils;
import com.zf.zfsmartservice.R;

/** 
 * 监听新密码输入框
 */
final class NewPasswordWatcher implements TextWatcher {
    final PasswordChangeFragment fragment;
    
    NewPasswordWatcher(PasswordChangeFragment pwfrag) {
        fragment = pwfrag;
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Disabled on each change; afterTextChanged is the only place here that turns it back on.
        fragment.submitButton.setEnabled(false);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String newPassword = fragment.newPasswordEdit.getText().toString();
        String confirmPassword = fragment.confirmPasswordEdit.getText().toString();
        
        int length = newPassword.length();
        // Only passwords longer than five characters are checked; "abc12" takes the else branch.
        if (length > 5) {    
            if (!StringUtils.isValidPassword(newPassword)) {
                ToastUtils.show(fragment.mContext, R.string.mine_pwd_wrong);
                PasswordChangeFragment.setErrorVisibility(
                        fragment.newPasswordError, View.VISIBLE, false);
            } else {
                // Once the new password passes, a confirm field that already equals it is marked
                // with the same passing flag at once, without waiting for a confirm edit.
                PasswordChangeFragment.setErrorVisibility(
                        fragment.newPasswordError, View.VISIBLE, true);
                if(confirmPassword.equals(newPassword)) {
                    PasswordChangeFragment.setErrorVisibility(
                            fragment.confirmPasswordError, View.VISIBLE, true);
                }
            }
        } else {
            // Shortening to five or fewer hides a visible marker instead of keeping the last
            // verdict.
            if (fragment.newPasswordError.getVisibility() == View.VISIBLE) {
                PasswordChangeFragment.setErrorVisibility(
                        fragment.newPasswordError, View.INVISIBLE, false); 
            }
        }
        // Runs on every edit, whatever the length: if confirm "abc123x" was matched and the new
        // password becomes "abc123y", the confirm marker is hidden.
        if(!confirmPassword.equals(newPassword)) {
            PasswordChangeFragment.setErrorVisibility(
                    fragment.confirmPasswordError, View.INVISIBLE, false);
        }
        if (fragment.isInputValid()) {
            fragment.submitButton.setEnabled(true);
        }
    }
}
