/*
 * Ignores both outcomes of a token request; it is used where only the side effect matters, which
 * is storing a new token in ServerConfig.
 */
package com.renvenix.x431pro.openmatics.upload;

import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.openmatics.data.UploadResponse;

final class NoOpResultCallback implements UploadCallback {
	final AuthRunnable parent;

	NoOpResultCallback(AuthRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(String resultCode, UploadResponse response) {
	}

	@Override
	public void onFailed(String resultCode, UploadResponse response) {

	}
}
