/*
 * Handler tied to a WelcomeActivity that writes a debug log line when it receives the activity's
 * button-visibility request code and ignores every other message.
 */
package com.renvenix.x431.welcome;

import android.os.Handler;
import android.os.Message;

import com.renvenix.framework.utils.CLog;

final class ButtonVisibleHandler extends Handler {
	final WelcomeActivity owner;

	ButtonVisibleHandler(WelcomeActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 与 WelcomeActivity 的 MSG_REQ_SET_BUTTON_VISIBLE 相同
		if (msg.what == owner.MSG_REQ_SET_BUTTON_VISIBLE) {
			CLog.debug("robin", "REQ_SET_BUTTON_VISIBLE");
		}
	}
}
