package com.renvenix.x431pro.module.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.framework.common.converter.JsonConverter;
import com.renvenix.framework.common.converter.SoapJsonConverter;
import com.renvenix.framework.common.converter.XmlConverter;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.network.http.HttpManager;
import com.renvenix.framework.network.http.HttpTransport;
import com.renvenix.framework.utils.CLog;
import com.renvenix.x431pro.ssl.SslHelper;
import com.renvenix.x431pro.ssl.SslHostnameVerifier;
import com.thoughtworks.xstream.XStream;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.b.a.h;
import org.b.a.i;
import org.b.a.j;
import org.codehaus.jackson.map.ObjectMapper;

public abstract class BaseHttpRequest {
	private final String tag = BaseHttpRequest.class.getSimpleName();
	protected Context context;
	protected HttpManager settings;
	protected HttpTransport connection;
	protected j request;
	/** json mapper */
	protected ObjectMapper jsonMapper;
	/** xml mapper */
	protected XStream xmlMapper;

	private BaseHttpRequest(Context context, byte unused) {
		this.context = context;
		this.settings = HttpManager.getInstance(context);
		jsonMapper = JsonConverter.getInstance().getObjectMapper();
		xmlMapper = XmlConverter.getInstance().xStream;
	}

	public BaseHttpRequest(Context context) {
		this(context, (byte) 0);
	}

	public final HttpTransport connect(String methodName) {
		CLog.d(tag, "url: " + methodName);
		return openConnection(methodName.split("\\?")[0], 30000);
	}

	/**
	 * 打开连接，支持设置超时。
	 */
	public final HttpTransport openConnection(final String methodUrl, int timeout) {
        /**自定义HostnameVerifier，和证书校验方式*/
        /**设置自定义HostnameVerifier*/
        HttpsURLConnection.setDefaultHostnameVerifier(new SslHostnameVerifier());
        if (SslHelper.trustManagers == null) {
            SslHelper.trustManagers = new TrustManager[]{new SslHelper.SslTrustManager()};
        }
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, SslHelper.trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            Log.e("helena", e.toString());
        } catch (KeyManagementException e) {
            Log.e("helena", e.toString());
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		connection = new HttpTransport(methodUrl, timeout);
		if (CLog.isDebug()) {
			connection.debug = true;
		}
		return connection;
	}

	/**
	 * build request
	 */
	public final j buildRequest(org.c.b.a_2[] params,
			h properties) {
		request = new j();
		request.d = params;
		request.b = properties;
		request.b = properties;
		CLog.d(tag, connection.requestDump);
		return request;
	}

	/**
	 * Deserialize from json string.
	 * 
	 * @throws CommException
	 */
	public static <T> T fromJson(String json, Class<T> claz)
			throws CommException {
		return JsonConverter.getInstance().fromJson(json, claz);
	}

	public static String toJson(Object obj) throws CommException {
		return JsonConverter.getInstance().toJson(obj);
	}

	public final <T> T getResponse(Class<T> clazz) throws org.b.c,
			CommException {
		return getResponseFields(clazz);
	}

	/**
	 * fetch response with selected fields
	 * 
	 * @throws org.b.c
	 * @throws com.renvenix.framework.network.http.CommException
	 */
	public final <T> T getResponseFields(Class<T> clazz,
			String... fields) throws org.b.c, CommException {
		CLog.d(tag, "responseDump: " + connection.responseDump);
		h response = new h();
		// response with two properties - code, msg
		org.c.b.a_2[] results = request.c;
		if (results != null && results.length > 0) {
			String code = String
					.valueOf(((org.c.b.a_2) results[0].a(0)).a(0));
			String msg = String
					.valueOf(((org.c.b.a_2) results[0].a(1)).a(0));
			org.b.a.g _code = new org.b.a.g();
			_code.setType(i.class);
			_code.setName("code");
			_code.setValue(code);
			response.a(_code);
			org.b.a.g _msg = new org.b.a.g();
			_msg.setType(i.class);
			_msg.setName("msg");
			_msg.setValue(msg);
			response.a(_msg);
		} else if (request != null && null != request.a()) {
			response = (h) request.a();
		}
		String responseDump = SoapJsonConverter.getInstance().toJson(
				response, clazz, fields);
		
		if (TextUtils.isEmpty(responseDump)) {
			return null;
		}
		return fromJson(responseDump, clazz);
	}

	public static String parseResponseFields(Class clazz,
			j requestObject,
			String... fields) throws org.b.c, CommException {

		h response = new h();
		String responseDump = "";
		// response with three properties - code, msg, message
		org.c.b.a_2[] results = requestObject.c;
		if (results != null && results.length > 0) {
			String code = String.valueOf(((org.c.b.a_2) results[0].a(0)).a(0));
			String msg = String.valueOf(((org.c.b.a_2) results[0].a(1)).a(0));
			org.b.a.g _code = new org.b.a.g();
			_code.setType(i.class);
			_code.setName("code");
			_code.setValue(code);
			response.a(_code);
			org.b.a.g _msg = new org.b.a.g();
			_msg.setType(i.class);
			_msg.setName("msg");
			_msg.setValue(msg);
			response.a(_msg);
			org.b.a.g _message = new org.b.a.g();
			_message.setType(i.class);
			_message.setName("message");
			_message.setValue(msg);
			response.a(_message);
		} else if (requestObject != null && null != requestObject.a()) {
			response = (h) requestObject.a();
		}

		// only the first field decides whether the selected fields are extracted
		boolean isFlag = false;
		for (int i = 0; i <= 0; i++) {
			if (fields[i].equals("productDTOs")
					|| fields[i].equals("diagSoftBaseInfoList")) {
				isFlag = true;
				break;
			}
		}
		if (isFlag) {
			responseDump = SoapJsonConverter.getInstance().toJson(
					response, clazz, fields);
		} else {
			responseDump = SoapJsonConverter.getInstance().toJson(response);
		}
		if (TextUtils.isEmpty(responseDump)) {
			return null;
		}
		return responseDump;
	}

	/**
	 * fetch response
	 * 
	 * @throws org.b.c
	 * @throws com.renvenix.framework.network.http.CommException
	 */
	public static <T> T parseResponse(Class<T> clazz,
			j requestObject) throws org.b.c, CommException {
		
		h response = new h();
		// response with two properties - code, msg
		org.c.b.a_2[] results = requestObject.c;
		if (results != null && results.length > 0) {
			String code = String.valueOf(((org.c.b.a_2) results[0].a(0)).a(0));
			String msg = String.valueOf(((org.c.b.a_2) results[0].a(1)).a(0));
			org.b.a.g _code = new org.b.a.g();
			_code.setType(i.class);
			_code.setName("code");
			_code.setValue(code);
			response.a(_code);
			org.b.a.g _msg = new org.b.a.g();
			_msg.setType(i.class);
			_msg.setName("msg");
			_msg.setValue(msg);
			response.a(_msg);
		} else if (null != requestObject.a()) {
			response = (h) requestObject.a();
		}
		String responseDump = SoapJsonConverter.getInstance().toJson(
				response);
		CLog.print("downloadbin", "json:"+responseDump);
		if (TextUtils.isEmpty(responseDump)) {
			return null;
		}
		return fromJson(responseDump, clazz);
	}
}
