package com.renvenix.x431pro.ssl;

import com.renvenix.x431pro.openmatics.upload.PlatformHostnameVerifier;

/**
 * Checks host names with the platform's verifier, as the uploads' PlatformHostnameVerifier does.
 */
public class SslHostnameVerifier extends PlatformHostnameVerifier {
}
