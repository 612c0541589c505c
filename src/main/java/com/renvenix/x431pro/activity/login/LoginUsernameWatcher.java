package com.renvenix.x431pro.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvenix.common.utils.language.LangManager;

final class LoginUsernameWatcher implements TextWatcher{
		final LoginFragment lf;

		LoginUsernameWatcher(LoginFragment lf){
			this.lf = lf;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String tmp = lf.usernameInput.getText().toString();
			if(tmp.length() == 0){
				//用户名清空时，将密码置空
				lf.passwordInput.setText("");
			}
			if ((LangManager.getLanguage().equals("zh_CN") || LangManager.getLanguage().equals("zh"))) {
				if (lf.savedPasswords.containsKey(tmp))
					lf.passwordInput.setText(lf.savedPasswords.get(tmp));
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
