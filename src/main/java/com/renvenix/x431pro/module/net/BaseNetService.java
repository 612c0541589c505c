package com.renvenix.x431pro.module.net;

import android.content.Context;

import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.network.http.HttpTransport;
import com.renvenix.x431pro.module.config.ConfigManager;

import java.security.MessageDigest;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Base of the SOAP services: builds the request object, the signed envelope and the transport,
 * and parses the reply into a bean.
 */
public class BaseNetService {
	public static final String NAMESPACE = "http://www.vendor.example";
	protected Context context;
	protected SoapObject request;
	protected SoapSerializationEnvelope envelope;
	protected HttpTransport transport;

	public BaseNetService(Context context) {
		this.context = context;
	}

	/** A request object for the method; empty values are left out. */
	public SoapObject createRequest(String method) {
		return new NonEmptyProperty(NAMESPACE, method);
	}

	public HttpTransport createTransport(String url, int timeout) {
		return new HttpTransport(url, timeout);
	}

	/** The signature header of a request: one "sign" element over its values in order. */
	public Element[] createSign(SoapObject request) {
		StringBuilder values = new StringBuilder();
		for (int k = 0; k < request.getPropertyCount(); k++) {
			values.append(request.getPropertyInfo(k).getValue());
		}
		Element sign = new Element().createElement(null, "sign");
		sign.addChild(Node.TEXT, encode(values.toString()));
		return new Element[] { sign };
	}

	public SoapSerializationEnvelope buildEnvelope(Object sign, SoapObject request) {
		SoapSerializationEnvelope env = new SoapSerializationEnvelope();
		env.headerOut = sign;
		env.bodyOut = request;
		return env;
	}

	/** The address of a service under the server_url setting. */
	public String getConfig(String key) throws CommException {
		return ConfigManager.getInstance(context).getUrl(key);
	}

	/** MD5 of the text, upper-case hex. */
	public String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new CommException(e);
		}
	}

	/** The reply in env as a bean of clazz (a header reply gives just code and msg). */
	public <T> T parse(Class<T> clazz, SoapSerializationEnvelope env) throws SoapFault, CommException {
		return BaseHttpRequest.parseResponse(clazz, env);
	}

	/** Sends the signed request to the service url; the reply is in envelope. */
	protected void send(String url) throws CommException {
		try {
			transport = createTransport(url, 30000);
			envelope = buildEnvelope(createSign(request), request);
			transport.call("", envelope);
		} catch (java.io.IOException e) {
			throw new CommException(-400, url + ": " + e);
		}
	}

	/** Sends the request and parses the reply into a bean of clazz. */
	protected <T> T call(String url, Class<T> clazz) throws CommException {
		send(url);
		try {
			return parse(clazz, envelope);
		} catch (SoapFault e) {
			throw new CommException(-999, e.getMessage());
		}
	}

	/** Sends the request and returns the reply as JSON, listField always an array. */
	protected String callJson(String url, Class<?> clazz, String listField) throws CommException {
		send(url);
		try {
			return BaseHttpRequest.parseResponseFields(clazz, envelope, listField);
		} catch (SoapFault e) {
			throw new CommException(-999, e.getMessage());
		}
	}
}
