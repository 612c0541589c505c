package com.renvenix.x431pro.module.net;

import android.content.Context;

/**
 * Base of the modules that talk to a server on their own.
 */
public class BaseNetModule {
	protected final Context mContext;

	public BaseNetModule(Context context) {
		this.mContext = context;
	}
}
