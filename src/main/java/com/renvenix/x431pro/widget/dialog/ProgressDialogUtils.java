package com.renvenix.x431pro.widget.dialog;

import android.content.Context;

import com.renvenix.diagnosemodule.wiget.LoadDialog;

/** Closes the progress (loading) dialog that a request opened. */
public final class ProgressDialogUtils {

    private ProgressDialogUtils() {
    }

    public static void dismiss(Context context) {
        LoadDialog.dismiss(context);
    }
}
