/*
 * Starts a browser view of a URI and builds the payment page address from the server_url resource,
 * a fixed path and query parameters. A missing browser is only logged, so callers get no signal
 * that nothing opened.
 */
package com.renvenix.x431pro.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renvenix.framework.utils.CLog;
import com.zf.zfsmartservice.R;

/**
 * Opens web pages in the browser.
 */
public final class ActionHelper {

    private ActionHelper() {
    }

    public static void openUrl(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A context that is not an activity has no task to start into, so the new-task flag is
        // needed there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CLog.error("ActionHelper", "no browser for " + uri);
        }
    }

    /**
     * Opens the order service's payment page for this device and user; the token from the user
     * state request identifies the order session.
     */
    public static void openPayPage(Activity activity, String userId, String serialNo, String token, String orderNo,
            int type) {
        // order/pay is appended to server_url as given, while each query value is encoded; type is
        // sent as its decimal text, for example 2 becomes type=2.
        Uri uri = Uri.parse(activity.getString(R.string.server_url)).buildUpon()
                .appendEncodedPath("order/pay")
                .appendQueryParameter("userId", userId)
                .appendQueryParameter("serialNo", serialNo)
                .appendQueryParameter("token", token)
                .appendQueryParameter("orderNo", orderNo)
                .appendQueryParameter("type", String.valueOf(type))
                .build();
        openUrl(activity, uri);
    }
}
