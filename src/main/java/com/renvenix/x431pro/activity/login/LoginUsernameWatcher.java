/*
 * Keeps LoginFragment's password field in step with its username field while the user types.
 */
package com.renvenix.x431pro.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvenix.common.utils.language.LangManager;

final class LoginUsernameWatcher implements TextWatcher{
		final LoginFragment fragment;

		LoginUsernameWatcher(LoginFragment fragment){
			this.fragment = fragment;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String username = fragment.usernameInput.getText().toString();
			// An empty username also empties the password field.
			if(username.length() == 0){
				//用户名清空时，将密码置空
				fragment.passwordInput.setText("");
			}
			// Only under the "zh_CN" or "zh" language does an exact username match in
			// savedPasswords fill in the stored password. Otherwise a typed name leaves the
			// password unchanged.
			if ((LangManager.getLanguage().equals("zh_CN") || LangManager.getLanguage().equals("zh"))) {
				if (fragment.savedPasswords.containsKey(username))
					fragment.passwordInput.setText(fragment.savedPasswords.get(username));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
