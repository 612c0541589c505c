/*
 * Installs process-wide HTTPS defaults before each request: a hostname verifier and a TLS socket
 * factory. The factory's trust manager passes every certificate decision to the system's default
 * X509 trust manager. Every request path calls install(), and each call replaces
 * HttpsURLConnection's defaults for all later connections in the process.
 */
package com.renvenix.x431pro.openmatics.upload;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PlatformTrustManager implements X509TrustManager {
	private static final X509Certificate[] noCertificates = new X509Certificate[0];
	/**
	 * Created on the first call to install() and reused by every later call.
	 */
	private static TrustManager[] trustManagers = null;
	// System trust store that every certificate check is handed to
	private final X509TrustManager systemTrustManager = findSystemTrustManager();

	public static void install() {
		SSLContext context = null;
		// 所有主机的验证
		HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier());
		if (trustManagers == null)
			trustManagers = new TrustManager[] { new PlatformTrustManager() };

		// Install the PlatformTrustManager for all https connections
		try {
			context = SSLContext.getInstance("TLS");
			// Create new SSF with our TrustManager[]
			context.init(null, trustManagers, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();

		} catch (KeyManagementException e) {

			e.printStackTrace();

		}
		// Each call builds a new SSLContext, so the default socket factory is replaced even though
		// the trust managers are reused.
		HttpsURLConnection.setDefaultSSLSocketFactory(context
				.getSocketFactory());
	}

	public PlatformTrustManager() {
		super();
	}

	/**
	 * Returns the first X509TrustManager from the default factory, initialized with the system key
	 * store through the null argument; it returns null when there is none or when the lookup
	 * throws.
	 */
	private static X509TrustManager findSystemTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Passing null makes the factory use the platform's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// With no system trust manager, every chain is rejected rather than accepted.
		if (systemTrustManager == null) {
			throw new CertificateException("No system trust manager");
		}
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (systemTrustManager == null) {
			throw new CertificateException("No system trust manager");
		}
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// An empty array, not null, is returned when no system trust manager was found.
		if (systemTrustManager == null) {
			return noCertificates;
		}
		return systemTrustManager.getAcceptedIssuers();
	}
}
