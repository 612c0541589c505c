package com.renvenix.x431pro.ssl;

import com.renvenix.x431pro.openmatics.upload.PlatformTrustManager;

import javax.net.ssl.TrustManager;

/**
 * Trust managers for the SOAP connections: the platform's certificate checks, as the uploads'
 * PlatformTrustManager makes them.
 */
public class SslHelper {
	public static TrustManager[] trustManagers;

	public static class SslTrustManager extends PlatformTrustManager {
	}
}
