/*
 * After each edit, copies the email text into RegistActivity, checks or unchecks its email
 * checkbox depending on StringUtils.isValidEmail, and refreshes whether the register button is
 * enabled.
 */
package com.renvenix.x431pro.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvenix.x431pro.utils.StringUtils;
import com.zf.zfsmartservice.R;

/**
 * 邮箱输入框变化监听
 * <p><strong>类型 :</strong>RegistEmailWatcher</p>
 */
final class RegistEmailWatcher implements TextWatcher {
		final RegistActivity activity;
		RegistEmailWatcher(RegistActivity aty) {
			this.activity = aty;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			activity.email = activity.emailEdit.getText().toString();
			if (!StringUtils.isValidEmail(activity.email)) {
				activity.emailCheckBox.setChecked(false);
				// An invalid address also puts a format error on the field.
				activity.emailEdit.setError(activity.getString(R.string.register_email_format));
			} else {
				activity.emailCheckBox.setChecked(true);
			}
			// isFormValid runs last so it sees the checkbox state just set above.
			activity.registerButton.setEnabled(activity.isFormValid());
		}
	}
