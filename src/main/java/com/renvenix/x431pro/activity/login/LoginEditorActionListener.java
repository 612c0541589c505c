/*
 * Lets the keyboard's Done action on the password field start a login by simulating a click on the
 * fragment's login button.
 */
package com.renvenix.x431pro.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener{
		final LoginFragment fragment;
		LoginEditorActionListener(LoginFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning true consumes Done; every other action returns false so the default
			// handling still applies.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				fragment.loginButton.performClick();
				return true;
			}
			return false;
		}
	}
