package com.renvenix.x431pro.common;

import android.content.Context;
import android.content.Intent;

import com.renvenix.framework.config.PreferencesManager;

/**
 * What follows a finished payment.
 */
public final class PayHelper {

    private PayHelper() {
    }

    /**
     * result 0 is a completed payment: the software lists are marked for a reload ("PaySuccess")
     * and the home page is told to refresh. Other results change nothing.
     */
    public static void refresh(Context context, int result) {
        if (result != 0) {
            return;
        }
        PreferencesManager.getInstance(context).putBoolean("PaySuccess", true);
        Intent intent = new Intent("user_custom_update");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
