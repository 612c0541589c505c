/*
 * Checks the confirm-password field after every edit against the new-password field and shows or
 * hides its error marker, with a toast on mismatch or on a failed password check. It reads and
 * writes views owned by PasswordChangeFragment, the same ones NewPasswordWatcher and
 * OldPasswordWatcher use. The submit button is disabled before each change and re-enabled only
 * when the fragment's isInputValid() passes.
 */
package com.renvenix.x431pro.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.utils.StringUtils;
import com.zf.zfsmartservice.R;

/** 
 * 监听确认密码输入框
 */
final class ConfirmPasswordWatcher implements TextWatcher {
    /**
     * Owning fragment, whose fields are read directly; the watcher holds no state of its own.
     */
    final PasswordChangeFragment fragment;
    
    ConfirmPasswordWatcher(PasswordChangeFragment pwfrag) {
        fragment = pwfrag;
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Runs before every keystroke, so the button stays off until afterTextChanged has
        // re-validated all fields.
        fragment.submitButton.setEnabled(false);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Both texts are read from the fragment, not from s, so the comparison always uses the
        // current new password.
        String confirmPassword = fragment.confirmPasswordEdit.getText().toString();
        String newPassword = fragment.newPasswordEdit.getText().toString();
        
        int length = confirmPassword.length();
        // Feedback starts at six characters; "abc12" (5) takes the else branch instead.
        if (length > 5) {
            // No verdict while confirm is shorter than the new password: with new "abcdef12" (8)
            // and confirm "abcdef" (6), nothing is shown yet.
            if (confirmPassword.length() >= newPassword.length()) {
                // The new-password marker is made visible by NewPasswordWatcher only once that
                // field passes five characters, so confirm is judged only after the new password
                // is long enough.
                if (fragment.newPasswordError.getVisibility() == View.VISIBLE) {    
                    if (!confirmPassword.equals(newPassword)) {
                        ToastUtils.show(fragment.mContext,
                                R.string.register_password_not_match);
                        PasswordChangeFragment.setErrorVisibility(
                                fragment.confirmPasswordError, View.VISIBLE,
                                false);
                    } else {
                        if (!StringUtils.isValidPassword(confirmPassword)) {
                            ToastUtils.show(fragment.mContext,
                                    R.string.mine_pwd_wrong);
                            PasswordChangeFragment.setErrorVisibility(
                                    fragment.confirmPasswordError,
                                    View.VISIBLE, false);
                        } else {
                            PasswordChangeFragment.setErrorVisibility(
                                    fragment.confirmPasswordError,
                                    View.VISIBLE, true);
                        }
                    }
                }
            }
        } else {
            // Dropping back to five or fewer characters hides a visible confirm marker rather than
            // leaving an old verdict.
            if (fragment.confirmPasswordError.getVisibility() == View.VISIBLE) {
                PasswordChangeFragment.setErrorVisibility(
                        fragment.confirmPasswordError, View.INVISIBLE, false);
            }
        }
        if (fragment.isInputValid()) {
            fragment.submitButton.setEnabled(true);
        }
    }
}
