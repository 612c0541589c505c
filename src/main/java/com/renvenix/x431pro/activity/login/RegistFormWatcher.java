/*
 * Passes every text change on a registration field to RegistActivity.updateFormState once the edit
 * is applied. The before-change and on-change callbacks do nothing.
 */
package com.renvenix.x431pro.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

final class RegistFormWatcher implements TextWatcher {
		final RegistActivity activity;
		RegistFormWatcher(RegistActivity aty) {
			activity = aty;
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
			RegistActivity.updateFormState(activity);
		}
	}
