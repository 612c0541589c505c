/*
 * Applies web loading progress to the fragment's progress bar: 0 shows it, 1 hides it, 2 sets its
 * value from an Integer in obj; other codes go to Handler's default.
 */
package com.renvenix.x431pro.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressHandler extends Handler {
	final BaseWebFragment fragment;

	ProgressHandler(BaseWebFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * <p>
	 * Subclasses must implement this to receive messages.
	 * </p>
	 * 
	 * @param msg
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.progressBar.setVisibility(View.VISIBLE);
			break;
		case 1:
			fragment.progressBar.setVisibility(View.GONE);
			break;
		case 2:
			// obj must be an Integer, which is what ProgressWebChromeClient sends.
			fragment.progressBar.setProgress((Integer) msg.obj);
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
