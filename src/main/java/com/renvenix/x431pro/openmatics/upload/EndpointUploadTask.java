/*
 * Holds one queued upload, made of an endpoint, a JSON payload and an optional callback; running
 * it on the executor requests a token, and EndpointUploadCallback then turns the result into the
 * POST.
 */
package com.renvenix.x431pro.openmatics.upload;

import com.renvenix.x431pro.openmatics.callback.UploadCallback;

final class EndpointUploadTask implements Runnable {
	final OpenMaticsUploader client;
	final String endpoint;
	final String payload;
	final UploadCallback callback;

	EndpointUploadTask(OpenMaticsUploader client, String endpoint,
			String payload, UploadCallback callback) {
		this.client = client;
		this.endpoint = endpoint;
		this.payload = payload;
		this.callback = callback;
	}

	@Override
	public void run() {
		OpenMaticsUploader.requestAccessToken(new EndpointUploadCallback(this));
	}
}
