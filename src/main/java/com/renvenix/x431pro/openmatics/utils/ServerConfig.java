package com.renvenix.x431pro.openmatics.utils;

import android.content.Context;

import com.zf.zfsmartservice.R;

/**
 * Addresses and client settings of the upload service and its token service, filled from the
 * shipped settings (res/values/server.xml) by init; the tokens are filled by the token request.
 */
public final class ServerConfig {
	/** Base of the upload endpoints, ending in "/" ("usage/..." is appended). */
	public static String baseUrl = "";
	/** Base of the token endpoint: tokenUrl + tenantId + "/oauth2/token". */
	public static String tokenUrl = "";
	public static String tenantId = "";
	public static String clientId = "";
	public static String clientSecret = "";
	public static String serviceHost = "";
	/** The token type of the last token ("Bearer"), used as the Authorization scheme. */
	public static String tokenType = "";
	public static String accessToken = "";

	private ServerConfig() {
	}

	public static void init(Context context) {
		String server = context.getString(R.string.server_url);
		baseUrl = server + "/";
		tokenUrl = server + "/login/";
		serviceHost = server;
		tenantId = context.getString(R.string.upload_tenant_id);
		clientId = context.getString(R.string.upload_client_id);
		clientSecret = context.getString(R.string.upload_client_secret);
	}
}
