/*
 * POSTs a task's JSON payload to an absolute URL once the token request finishes, then reports to
 * the task's optional callback. Compared with the endpoint path, it sends no Authorization header
 * and counts any 2xx status as success. It adds to the upload cache only when the token request
 * fails. The cache key is the url, ";" and the payload.
 */
package com.renvenix.x431pro.openmatics.upload;

import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.openmatics.cache.UploadCache;
import com.renvenix.x431pro.openmatics.data.UploadResponse;
import com.renvenix.x431pro.openmatics.utils.DebugLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class UrlUploadCallback implements UploadCallback {
	final UrlUploadTask task;

	UrlUploadCallback(UrlUploadTask parent) {
		this.task = parent;
	}

	@Override
	public void onSuccess(String resultCode, UploadResponse uploadResponse) {
		OutputStream out = null;
		InputStream in = null;
		DataOutputStream wr = null;
		HttpURLConnection urlConnection = null;
		UploadResponse mRes = new UploadResponse();
		// Remains EXCEPTION_ERROR when no response code is read, e.g. when the connection cannot
		// be opened.
		int status_code = UploadResponse.EXCEPTION_ERROR;
		try {
			// 安装https证书
			PlatformTrustManager.install();
			URL urlStr = new URL(task.url);
			DebugLog.logVerbose("upload url=" + task.url);
			DebugLog.logVerbose("upload data=" + task.payload);
			urlConnection = (HttpURLConnection) urlStr
					.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(30 * 1000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Charset", "UTF-8");
			// The length counts UTF-8 bytes, matching the bytes written below.
			urlConnection.setRequestProperty("Content-Length",
					String.valueOf(task.payload.getBytes("UTF-8").length));
			urlConnection.setRequestProperty("Content-Type",
					"application/json");

			out = urlConnection.getOutputStream();
			wr = new DataOutputStream(out);
			wr.write(this.task.payload.getBytes("UTF-8"));
			wr.flush();
			// For an error status, the getInputStream read below throws, and the catch keeps this
			// code in mRes.
			status_code = urlConnection.getResponseCode();
			mRes.setCode(status_code);
			in = urlConnection.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(in));
			StringBuilder strBuilder = new StringBuilder();
			String line;
			// Lines are joined without separators, so line breaks in the reply are lost.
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
			mRes.setCode(status_code);
		} finally {
			// Releases the connection and its streams, also when an exception skipped the closes.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			DebugLog.logVerbose("mRes:" + mRes.toString());

			// A 2xx reply is a success and drops a cached copy of the upload (the home page's
			// retry); anything else is a failure.
			if (mRes.getCode() / 100 == 2) {
				UploadCache.getInstance(task.client.context).remove(task.url + ";" + task.payload);
			}
			// A failed POST reaches the callback here but is not added to the cache.
			if (task.callback != null && mRes.getCode() / 100 == 2) {
				this.task.callback.onSuccess(this.task.url, mRes);
			} else if (task.callback != null) {
				this.task.callback.onFailed(this.task.url, mRes);
			}
		}

	}

	@Override
	public void onFailed(String resultCode, UploadResponse uploadResponse) {
		// requestAccessToken passes null, so a new response object carries the token failure code.
		if (uploadResponse == null) {
			uploadResponse = new UploadResponse();
		}
		uploadResponse.setCode(UploadResponse.EXCEPTION_TOKEN_INVAILD);
		if (task.callback != null) {
			this.task.callback.onFailed(resultCode, uploadResponse);
		}

		// Cached after the callback runs, under the same url-plus-payload key that a later 2xx
		// reply removes.
		UploadCache.getInstance(this.task.client.context).add(
				this.task.url + ";" + this.task.payload);
	}
}
