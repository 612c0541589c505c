package com.renvenix.x431pro.widget.dialog;

import android.content.Context;

import com.renvenix.diagnosemodule.wiget.LoadDialog;
import com.zf.zfsmartservice.R;

/**
 * The app's loading dialog. It is the diagnose module's LoadDialog, so any show here is closed by
 * any dismiss or hideLoading, there or here, from any thread.
 */
public final class LoadingDialog {

    private LoadingDialog() {
    }

    public static void show(Context context) {
        LoadDialog.show(context, R.string.string_loading);
    }

    public static void show(Context context, int messageId) {
        LoadDialog.show(context, messageId);
    }

    public static void showLoading(Context context) {
        show(context);
    }

    public static void showLoadingMessage(Context context, int messageId) {
        show(context, messageId);
    }

    public static void dismiss(Context context) {
        LoadDialog.dismiss(context);
    }

    public static void hideLoading(Context context) {
        LoadDialog.dismiss(context);
    }
}
