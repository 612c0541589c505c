// Stand-in for the diagnose module's toast helper (com.renvenix.diagnosemodule).
package com.renvenix.diagnosemodule.wiget;

import android.content.Context;

import com.renvenix.framework.utils.ToastUtils;

/** Toasts that may be asked for from any thread; ToastUtils shows them on the main looper. */
public final class NToast {

    private NToast() {
    }

    public static void shortToast(Context context, int resId) {
        ToastUtils.show(context.getApplicationContext(), resId);
    }

    /** Null text shows nothing. */
    public static void shortToast(Context context, String text) {
        if (text != null) {
            ToastUtils.show(context.getApplicationContext(), text);
        }
    }

    public static void longToast(Context context, int resId) {
        ToastUtils.showLong(context.getApplicationContext(), resId);
    }
}
