/*
 * Works like the close listener, but first broadcasts a "show_update" intent, then calls
 * onRegisterDone and finishes RegisterFinishActivity.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.view.View;

/**
 * <p><strong>类型 :</strong>RegisterFinishShowUpdateListener</p>
 */
final class RegisterFinishShowUpdateListener implements View.OnClickListener {
		final RegisterFinishActivity activity;
		RegisterFinishShowUpdateListener(RegisterFinishActivity aty) { activity = aty; }
		@Override
		public void onClick(View v) {
			// The intent carries only an action, so it reaches receivers registered for
			// "show_update".
			Intent intent = new Intent("show_update");
			activity.sendBroadcast(intent);
			activity.onRegisterDone();
			activity.finish();
		}
	}
