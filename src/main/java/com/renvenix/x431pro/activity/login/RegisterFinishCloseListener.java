/*
 * Closes the registration-finished screen by calling onRegisterDone and then finishing the
 * activity.
 */
package com.renvenix.x431pro.activity.login;

import android.view.View;

/**
 * <p><strong>类型 :</strong>RegisterFinishCloseListener</p>
 */
final class RegisterFinishCloseListener implements View.OnClickListener {
	final RegisterFinishActivity activity;
	RegisterFinishCloseListener(RegisterFinishActivity aty) { activity = aty; }
	@Override
	public void onClick(View v) {
        // onRegisterDone runs before finish, while the activity is still running.
        activity.onRegisterDone();
		activity.finish();
	}
}
