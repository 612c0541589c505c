package com.renvenix.x431pro.module.config;

import android.content.Context;

import com.zf.zfsmartservice.R;

/**
 * Turns a configuration key (a path, see ConfigKeys and UrlKeys) into an address under the
 * shipped server_url setting.
 */
public final class ConfigManager {
	private static ConfigManager instance;
	private final String serverUrl;

	private ConfigManager(Context context) {
		serverUrl = context.getString(R.string.server_url);
	}

	public static synchronized ConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public String getUrl(String key) {
		return serverUrl + key;
	}
}
