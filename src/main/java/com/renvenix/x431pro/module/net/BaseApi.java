package com.renvenix.x431pro.module.net;

import android.content.Context;

import com.renvenix.framework.common.converter.JsonConverter;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.network.http.HttpManager;
import com.renvenix.framework.network.http.RequestParams;
import com.renvenix.x431pro.module.config.ConfigManager;

/**
 * Base of the HTTP/JSON services: form POSTs to addresses under the server_url setting.
 */
public class BaseApi {
	protected Context context;
	protected RequestParams request;

	public BaseApi(Context context) {
		this.context = context;
		this.request = newParams();
	}

	public RequestParams newParams() {
		return new RequestParams();
	}

	public String getUrl(String key) {
		return ConfigManager.getInstance(context).getUrl(key);
	}

	public String post(String url, RequestParams params) throws CommException {
		return HttpManager.getInstance(context).request(url, params);
	}

	public <T> T parseResponse(String json, Class<T> clazz) throws CommException {
		return JsonConverter.getInstance().fromJson(json, clazz);
	}

	/** Posts the request's parameters to the address under key and reads the answer as cls. */
	protected <T> T send(String key, Class<T> cls) throws CommException {
		return parseResponse(post(getUrl(key), request), cls);
	}
}
