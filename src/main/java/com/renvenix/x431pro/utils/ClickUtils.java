package com.renvenix.x431pro.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.utils.CLog;
import com.renvenix.x431pro.account.LoginChecker;

import java.io.File;

/**
 * Click throttling, connectivity and login state, and opening files in other apps.
 */
public final class ClickUtils {

    private static long lastClickTime;

    private ClickUtils() {
    }

    /**
     * True when the previous accepted click was less than interval ms ago; such a click is to be
     * ignored. Otherwise the click is accepted and its time kept. One clock serves all callers.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** Signed in with a known user: the login state is set and a user id is stored. */
    public static boolean isLoggedIn(Context context) {
        return LoginChecker.isLoggedIn(context, 0)
                && !StringUtils.isEmpty(PreferencesManager.getInstance(context).getString("user_id"));
    }

    /** The shop statistics belong to a signed-in user. */
    public static boolean isShopEnabled(Context context) {
        return isLoggedIn(context);
    }

    /** The height of the status bar in pixels, 0 when the system declares none. */
    public static float getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Opens the file with an app that can show (or, for an APK, install) it, through a content URI of
     * the app's FileProvider that the app may read.
     */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            CLog.error("ClickUtils", "no file " + path);
            return;
        }
        String name = file.getName().toLowerCase();
        String type;
        if (name.endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type == null) {
                type = "*/*";
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CLog.error("ClickUtils", "no app opens " + path);
        }
    }
}
