/*
 * Fetches an access token when run and ignores the outcome, so the only effect is that a
 * successful request updates the shared token fields.
 */
package com.renvenix.x431pro.openmatics.upload;

public final class AuthRunnable implements Runnable {
	final OpenMaticsUploader client;

	public AuthRunnable(OpenMaticsUploader authenticator) {
		this.client = authenticator;
	}

	@Override
	public void run() {
		OpenMaticsUploader.requestAccessToken(new NoOpResultCallback(this));
	}
}
