package com.renvenix.x431pro.utils.soap;

import com.renvenix.framework.network.http.HttpTransport;

/**
 * SOAP transport with the default 30 s timeout.
 */
public class SoapTransport extends HttpTransport {

	public SoapTransport(String url) {
		super(url, 30000);
	}
}
