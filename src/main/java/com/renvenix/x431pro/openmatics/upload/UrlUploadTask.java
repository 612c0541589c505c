/*
 * Holds one upload addressed to a full URL, with its payload and optional callback; running it
 * requests a token and passes the result to UrlUploadCallback.
 */
package com.renvenix.x431pro.openmatics.upload;

import com.renvenix.x431pro.openmatics.callback.UploadCallback;

final class UrlUploadTask implements Runnable {
	final OpenMaticsUploader client;
	final String url;
	final String payload;
	final UploadCallback callback;

	UrlUploadTask(OpenMaticsUploader client, String url, String payload,
			UploadCallback callback) {
		this.client = client;
		this.url = url;
		this.payload = payload;
		this.callback = callback;
	}

	@Override
	public void run() {
		OpenMaticsUploader.requestAccessToken(new UrlUploadCallback(this));
	}
}
