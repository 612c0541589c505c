package com.renvenix.x431pro.openmatics.upload;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// HostnameVerifier that hands every check to the platform's default verifier
public class PlatformHostnameVerifier implements HostnameVerifier {
	// Captured when the class is first loaded, before install() replaces the default
	private static final HostnameVerifier platformVerifier = HttpsURLConnection
			.getDefaultHostnameVerifier();

	public PlatformHostnameVerifier() {
		super();
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		// The field is captured only once, so later install() calls still hand checks to the first
		// platform default and never to this class.
		return platformVerifier.verify(hostname, session);
	}
}
