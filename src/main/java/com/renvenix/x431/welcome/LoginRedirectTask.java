/*
 * Runs once from the welcome screen's timer and marks the minimum display time as elapsed. If
 * start-up work has already finished, it opens the login screen, marked as coming from the welcome
 * screen, and closes the welcome screen.
 */
package com.renvenix.x431.welcome;

import android.content.Intent;

import com.renvenix.x431pro.activity.login.LoginActivity;

import java.util.TimerTask;

final class LoginRedirectTask extends TimerTask {
	final WelcomeActivity owner;

	LoginRedirectTask(WelcomeActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		boolean initDone;
		synchronized (owner) {
			owner.timeOut = true;
			initDone = owner.initDone;
		}
		if (initDone) {
			Intent intent = new Intent(owner, LoginActivity.class);
			intent.putExtra("isFromWelcomeActivity",true);
			owner.startActivity(intent);
			owner.finish();
		}
	}
}
