/*
 * Checks the new password and its confirmation in a fixed order and shows one toast for the first
 * check that fails. Only when every check passes does it show a loading dialog and send request
 * 200 through ResetPasswordActivity.
 */
package com.renvenix.x431pro.activity.login;

import android.text.TextUtils;
import android.view.View;

import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

/**
 * 提交新密码
 * <p><strong>类型 :</strong>ResetPasswordSubmitListener</p>
 */
final class ResetPasswordSubmitListener implements View.OnClickListener {
		final ResetPasswordActivity activity;
		ResetPasswordSubmitListener(ResetPasswordActivity aty) { activity = aty; }
		@Override
		public void onClick(View v) {
			// Both values are stored on the activity before any check, so they stay there even
			// when a check fails.
			activity.password = activity.passwordEdit.getText().toString();
			activity.confirmPassword = activity.confirmPasswordEdit.getText().toString();
			// The order is empty password, invalid password, empty confirmation, invalid
			// confirmation, then mismatch. For example, a valid password with an empty
			// confirmation yields only the confirm-input toast.
			if (TextUtils.isEmpty(activity.password)) {
				ToastUtils.show(activity.context, R.string.reset_password_input_password);
			} else if(!StringUtils.isValidPassword(activity.password)) {
				ToastUtils.show(activity.context, R.string.reset_password_password_error);
			}else if (TextUtils.isEmpty(activity.confirmPassword)) {
				ToastUtils.show(activity.context, R.string.reset_password_input_confirm_password);
			} else if(!StringUtils.isValidPassword(activity.confirmPassword)) {
				ToastUtils.show(activity.context, R.string.reset_password_confirm_password_error);
			}else if (!activity.password.equals(activity.confirmPassword)) {
				ToastUtils.show(activity.context, R.string.register_password_not_match);
			} else {
				LoadingDialog.show(activity.context);
				activity.sendRequest(200);
			}
		}
	}
