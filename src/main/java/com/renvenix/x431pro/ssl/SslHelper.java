package com.renvenix.x431pro.ssl;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust managers for the SOAP connections. They check certificates with the platform's trust
 * store.
 */
public class SslHelper {
	public static TrustManager[] trustManagers;

	public static class SslTrustManager implements X509TrustManager {
		private final X509TrustManager platform;

		public SslTrustManager() {
			X509TrustManager found = null;
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				for (TrustManager tm : factory.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						found = (X509TrustManager) tm;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			platform = found;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			if (platform == null) {
				throw new CertificateException("no platform trust manager");
			}
			platform.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			if (platform == null) {
				throw new CertificateException("no platform trust manager");
			}
			platform.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return platform == null ? new X509Certificate[0] : platform.getAcceptedIssuers();
		}
	}
}
