/*
 * Shared plumbing for SOAP web-service calls built on ksoap2. It sets process-wide HTTPS defaults
 * and opens an HttpTransport, then wraps header elements and a body SoapObject into an envelope.
 * Replies become typed objects by converting the SOAP result to JSON and deserializing that JSON.
 * The instance methods share the connection and request fields, so connect or openConnection must
 * run before buildRequest, and the envelope must have been sent before getResponse or
 * getResponseFields. The static parse methods do the same conversion for any envelope passed in.
 */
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

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.codehaus.jackson.map.ObjectMapper;

public abstract class BaseHttpRequest {
	private final String tag = BaseHttpRequest.class.getSimpleName();
	protected Context context;
	protected HttpManager settings;
	protected HttpTransport connection;
	protected SoapSerializationEnvelope request;
	/** json mapper */
	protected ObjectMapper jsonMapper;
	/** xml mapper */
	protected XStream xmlMapper;

	/**
	 * The byte argument only gives this constructor a signature distinct from the public one,
	 * which delegates to it.
	 */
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
		// Everything from the first question mark on is dropped, so a/b?x=1 opens a/b with a
		// timeout value of 30000.
		return openConnection(methodName.split("\\?")[0], 30000);
	}

	/**
	 * 打开连接，支持设置超时。
	 */
	public final HttpTransport openConnection(final String methodUrl, int timeout) {
        /**自定义HostnameVerifier，和证书校验方式*/
        /**设置自定义HostnameVerifier*/
        HttpsURLConnection.setDefaultHostnameVerifier(new SslHostnameVerifier());
        // The trust manager array lives in SslHelper's static field. It is built only when that
        // field is null and otherwise reused.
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
        // This replaces the default socket factory for all HttpsURLConnection instances in the
        // process, not only this transport. It depends on the TLS context initialised just above.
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
	public final SoapSerializationEnvelope buildRequest(Element[] params,
			SoapObject properties) {
		// Each call replaces the shared envelope. It also reads connection, so a connection must
		// already be open. The request dump it logs is taken before any call is made with this
		// envelope.
		request = new SoapSerializationEnvelope();
		request.headerOut = params;
		request.bodyOut = properties;
		request.setOutputSoapObject(properties);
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

	public final <T> T getResponse(Class<T> clazz) throws SoapFault,
			CommException {
		return getResponseFields(clazz);
	}

	/**
	 * fetch response with selected fields
	 * 
	 * @throws SoapFault
	 * @throws com.renvenix.framework.network.http.CommException
	 */
	public final <T> T getResponseFields(Class<T> clazz,
			String... fields) throws SoapFault, CommException {
		CLog.d(tag, "responseDump: " + connection.responseDump);
		SoapObject response = new SoapObject();
		// response with two properties - code, msg
		Element[] results = request.headerIn;
		// A non-empty reply header takes priority, and the body is then ignored. The first header
		// element's first child gives the code and its second child the message, each as the text
		// of its own first child. Without a header, the envelope's body result is used. If that is
		// also absent, an empty SoapObject is converted.
		if (results != null && results.length > 0) {
			String code = String
					.valueOf(((Element) results[0].getChild(0)).getChild(0));
			String msg = String
					.valueOf(((Element) results[0].getChild(1)).getChild(0));
			PropertyInfo _code = new PropertyInfo();
			_code.setType(SoapPrimitive.class);
			_code.setName("code");
			_code.setValue(code);
			response.addProperty(_code);
			PropertyInfo _msg = new PropertyInfo();
			_msg.setType(SoapPrimitive.class);
			_msg.setName("msg");
			_msg.setValue(msg);
			response.addProperty(_msg);
		} else if (request != null && null != request.getResponse()) {
			response = (SoapObject) request.getResponse();
		}
		// The converter uses clazz and the field names to choose what goes into the JSON. An empty
		// result returns null without parsing.
		String responseDump = SoapJsonConverter.getInstance().toJson(
				response, clazz, fields);
		
		if (TextUtils.isEmpty(responseDump)) {
			return null;
		}
		return fromJson(responseDump, clazz);
	}

	public static String parseResponseFields(Class clazz,
			SoapSerializationEnvelope requestObject,
			String... fields) throws SoapFault, CommException {

		SoapObject response = new SoapObject();
		String responseDump = "";
		// response with three properties - code, msg, message
		Element[] results = requestObject.headerIn;
		if (results != null && results.length > 0) {
			String code = String.valueOf(((Element) results[0].getChild(0)).getChild(0));
			String msg = String.valueOf(((Element) results[0].getChild(1)).getChild(0));
			PropertyInfo _code = new PropertyInfo();
			_code.setType(SoapPrimitive.class);
			_code.setName("code");
			_code.setValue(code);
			response.addProperty(_code);
			PropertyInfo _msg = new PropertyInfo();
			_msg.setType(SoapPrimitive.class);
			_msg.setName("msg");
			_msg.setValue(msg);
			response.addProperty(_msg);
			// Unlike the other parsers, this one stores the header text under both msg and
			// message.
			PropertyInfo _message = new PropertyInfo();
			_message.setType(SoapPrimitive.class);
			_message.setName("message");
			_message.setValue(msg);
			response.addProperty(_message);
		} else if (requestObject != null && null != requestObject.getResponse()) {
			response = (SoapObject) requestObject.getResponse();
		}

		// only the first field decides whether the selected fields are extracted
		boolean selectFields = false;
		// fields must hold at least one entry, since fields[0] is always read.
		for (int i = 0; i <= 0; i++) {
			// For example, fields productDTOs,x select field extraction, while x,productDTOs
			// convert the whole response.
			if (fields[i].equals("productDTOs")
					|| fields[i].equals("diagSoftBaseInfoList")) {
				selectFields = true;
				break;
			}
		}
		if (selectFields) {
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
	 * @throws SoapFault
	 * @throws com.renvenix.framework.network.http.CommException
	 */
	public static <T> T parseResponse(Class<T> clazz,
			SoapSerializationEnvelope requestObject) throws SoapFault, CommException {
		
		SoapObject response = new SoapObject();
		// response with two properties - code, msg
		Element[] results = requestObject.headerIn;
		if (results != null && results.length > 0) {
			String code = String.valueOf(((Element) results[0].getChild(0)).getChild(0));
			String msg = String.valueOf(((Element) results[0].getChild(1)).getChild(0));
			PropertyInfo _code = new PropertyInfo();
			_code.setType(SoapPrimitive.class);
			_code.setName("code");
			_code.setValue(code);
			response.addProperty(_code);
			PropertyInfo _msg = new PropertyInfo();
			_msg.setType(SoapPrimitive.class);
			_msg.setName("msg");
			_msg.setValue(msg);
			response.addProperty(_msg);
		} else if (null != requestObject.getResponse()) {
			response = (SoapObject) requestObject.getResponse();
		}
		// The whole response is converted with no class or field filter. The JSON is logged under
		// the downloadbin tag and then parsed into clazz.
		String responseDump = SoapJsonConverter.getInstance().toJson(
				response);
		CLog.print("downloadbin", "json:"+responseDump);
		if (TextUtils.isEmpty(responseDump)) {
			return null;
		}
		return fromJson(responseDump, clazz);
	}
}
