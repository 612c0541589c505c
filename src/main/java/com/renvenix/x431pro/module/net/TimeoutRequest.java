package com.renvenix.x431pro.module.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.network.http.RequestParams;

import org.ksoap2.serialization.SoapObject;
import org.kxml2.kdom.Element;

@SuppressWarnings("unused")
public class TimeoutRequest extends BaseHttpRequest {
	protected final int timeout30Min = 0x708; // 30 * 60s
	protected final int timeout1Hour = 0xE10; // 60 * 60s
	protected final int timeout3Hours = 0x2A30; // 3 * timeout1Hour
	protected final int timeout1Day = 0x15180; // 24 * 60 * 60s
	protected final int timeout3Days = 0x3F480; // 3 * timeout1Day
	protected final int timeout5Days = 0x69780; // 5 * timeout1Day
	protected final int timeout1Week = 0x93A80; // 7 * timeout1Day
	protected final int timeout30Days = 0x278D00; // 30 * timeout1Day

	public TimeoutRequest(Context context) {
		super(context);
	}

	/**
	 * Fetches a json response and parses it.
	 * 
	 * @param methodUrl
	 *            url of the request
	 * @param params
	 *            params to be sent to the server
	 * @return the parsed response, or null if the response is empty
	 */
	public final BaseResponse fetchObject(String methodUrl, RequestParams params)
			throws CommException {
		String json = settings.request(methodUrl, params);
		Log.e("ronan", "json=" + json);
		BaseResponse response = null;
		if (!TextUtils.isEmpty(json)) {
			response = fromJson(json, BaseResponse.class);
		}
		return response;
	}

	/**
	 * Execute remote request
	 * 
	 * @param params
	 *            request params
	 * @param properties
	 *            request properties
	 * @param methodUrl
	 *            request url
	 * @return response object
	 */
	public final BaseResponse executeRequest(String methodUrl,
			SoapObject properties, Element[] params)
			throws CommException {
		BaseResponse response = null;
		try {
			connection = connect(methodUrl);
			request = buildRequest(params, properties);
			connection.call("", request);
			if (null != request) {
				response = getResponse(BaseResponse.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new CommException(e);
		}
		return response;
	}
}
