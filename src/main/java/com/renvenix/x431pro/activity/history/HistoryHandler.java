/*
 * Swallows messages whose what is 0, which the history fragment posts after each print attempt,
 * and passes every other message to the default Handler handling.
 */
package com.renvenix.x431pro.activity.history;

import android.os.Handler;
import android.os.Message;

final class HistoryHandler extends Handler {

	final HistoryShowAllFragment owner;

	HistoryHandler(final HistoryShowAllFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
