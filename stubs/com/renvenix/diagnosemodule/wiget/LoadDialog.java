// Stand-in for the diagnose module's loading dialog (com.renvenix.diagnosemodule).
package com.renvenix.diagnosemodule.wiget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One loading dialog at a time. Both calls may come from any thread; the work runs on the main
 * looper. dismiss closes the open dialog whichever context it is given.
 */
public final class LoadDialog {

    private static ProgressDialog dialog;
    private static Context owner;

    private LoadDialog() {
    }

    public static void show(Context context, int messageId) {
        show(context, context.getString(messageId));
    }

    public static void show(final Context context, final String message) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                if (dialog != null && dialog.isShowing() && owner == context) {
                    dialog.setMessage(message);
                    return;
                }
                close();
                dialog = new ProgressDialog(context);
                dialog.setMessage(message);
                dialog.setCanceledOnTouchOutside(false);
                owner = context;
                dialog.show();
            }
        });
    }

    public static void dismiss(Context context) {
        onMain(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    private static void close() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The owning window is already gone.
            }
        }
        dialog = null;
        owner = null;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
