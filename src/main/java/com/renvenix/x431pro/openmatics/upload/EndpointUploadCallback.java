/*
 * Performs the upload after a token request finishes. When the token request succeeds, it POSTs
 * the task's JSON payload to ServerConfig.baseUrl plus the task's endpoint and sends the new
 * Authorization header. When the token request fails, it reports the failure and caches the
 * upload. Both paths end by passing the result to the task's own callback, if there is one. Cache
 * entries are keyed by endpoint, ";" and payload, so a later 201 for the same pair removes the
 * entry that a failure added.
 */
package com.renvenix.x431pro.openmatics.upload;

import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.openmatics.cache.UploadCache;
import com.renvenix.x431pro.openmatics.data.UploadResponse;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.openmatics.utils.ServerConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class EndpointUploadCallback implements UploadCallback {
	final EndpointUploadTask task;

	EndpointUploadCallback(EndpointUploadTask parent) {
		this.task = parent;
	}

	/**
	 * 上传到具体操作动作时的回调
	 */
	@Override
	public void onSuccess(String resultCode, UploadResponse uploadResponse) {
		OutputStream out = null;
		InputStream in = null;
		DataOutputStream wr = null;
		HttpURLConnection urlConnection = null;
		UploadResponse mRes = new UploadResponse();
		// Stays at EXCEPTION_ERROR unless a response code arrives, so a failure to connect or
		// write is reported with that code instead of an HTTP status.
		int status_code = UploadResponse.EXCEPTION_ERROR;
		try {
			// 安装https证书
			PlatformTrustManager.install();
			// The endpoint is appended to the base URL as is, with no separator added between
			// them.
			String endpoint = ServerConfig.baseUrl + this.task.endpoint;
			URL urlStr = new URL(endpoint);
			DebugLog.logVerbose("upload url=" + endpoint);
			DebugLog.logVerbose("upload data=" + this.task.payload);
			urlConnection = (HttpURLConnection) urlStr
					.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(30 * 1000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Charset", "UTF-8");
			// The length is counted in UTF-8 bytes, the same encoding written below, so a payload
			// with non-ASCII characters still gets a matching length.
			urlConnection.setRequestProperty("Content-Length",
					String.valueOf(this.task.payload.getBytes("UTF-8").length));
			urlConnection.setRequestProperty("Content-Type",
					"application/json");

			// Reads the scheme and token that requestAccessToken stored just before it called this
			// callback on the same thread.
			urlConnection.setRequestProperty("Authorization",
					ServerConfig.tokenType + " " + ServerConfig.accessToken);

			out = urlConnection.getOutputStream();
			wr = new DataOutputStream(out);
			wr.write(this.task.payload.getBytes("UTF-8"));
			wr.flush();
			// For an HTTP error status, reading the input stream below throws, and the catch then
			// keeps this status in mRes.
			status_code = urlConnection.getResponseCode();
			mRes.setCode(status_code);
			in = urlConnection.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(in));
			StringBuilder strBuilder = new StringBuilder();
			String line;
			// Lines are joined with no separator, so any line breaks in the reply are dropped.
			while ((line = bufferedReader.readLine()) != null) {
				strBuilder.append(line);
			}
			String result = strBuilder.toString();
			mRes.setContent(result);
			DebugLog.logVerbose("result:" + result);
			DebugLog.logVerbose("conn:" + urlConnection.getResponseMessage()
					+ "\n" + urlConnection.getContent().toString());

			if (null != out) {
				out.close();
			}
			if (null != in) {
				in.close();
			}
			if (wr != null) {
				wr.close();
			}
		} catch (Exception e) {
			// Puts the real status back, e.g. 400, when the read threw after a response arrived;
			// an earlier failure leaves EXCEPTION_ERROR.
			mRes.setCode(status_code);
		} finally {
			// Releases the connection and its streams, also when an exception skipped the closes.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			DebugLog.logVerbose("mRes:" + mRes.toString());
			// Only 201 counts as success. Every other code, including 200 and EXCEPTION_ERROR,
			// adds the upload to the cache again.
			if (mRes.getCode() == HttpURLConnection.HTTP_CREATED) { // 201创建成功
				UploadCache
						.getInstance(
								this.task.client.context)
						.remove(this.task.endpoint + ";" + this.task.payload);
			} else {// 失败
				UploadCache
						.getInstance(
								this.task.client.context)
						.add(this.task.endpoint + ";" + this.task.payload);
			}

			// The task's callback is optional; when it is null, the outcome is only logged and
			// cached.
			if (task.callback != null && mRes.getCode() == HttpURLConnection.HTTP_CREATED) {
				this.task.callback.onSuccess(this.task.endpoint, mRes);
			} else if (task.callback != null) {
				this.task.callback.onFailed(this.task.endpoint, mRes);
			}
		}

	}

	@Override
	public void onFailed(String resultCode, UploadResponse uploadResponse) {
		// requestAccessToken always passes null here, so a new response object is created to carry
		// the code.
		if (uploadResponse == null) {
			uploadResponse = new UploadResponse();
		}
		uploadResponse.setCode(UploadResponse.EXCEPTION_TOKEN_INVAILD);
		// The caller is told about the failure before the entry is cached, and it receives the
		// token step's result code "1" in place of the endpoint.
		if (task.callback != null) {
			this.task.callback.onFailed(resultCode, uploadResponse);
		}

		UploadCache
				.getInstance(
						this.task.client.context)
				.add(this.task.endpoint + ";" + this.task.payload);

	}

}
