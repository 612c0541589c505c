package com.renvenix.x431pro.utils;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Wraps the application context, so that long-lived helpers (databases) never hold an activity.
 */
public class AppContextWrapper extends ContextWrapper {

    public AppContextWrapper(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
