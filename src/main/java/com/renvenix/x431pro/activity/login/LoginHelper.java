/*
 * Each login call starts its own thread running UserApi.login. On code 0 it writes the session
 * keys and the auto-login flag to the preferences, may merge the account into AccountStore, and
 * broadcasts "login" within the app. Whatever the outcome, one MSG_LOGIN message then goes to
 * whichever handler is set at that moment.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.user.action.UserApi;
import com.renvenix.x431pro.module.user.model.UserResponse;
import com.renvenix.x431pro.utils.VehicleUtils;

import java.util.HashMap;

/**
 * Logs a user in through the user service on a worker thread, keeps the session in the
 * preferences, and reports to its handler: message {@link #MSG_LOGIN} with arg1 the service's
 * code (0 = logged in, -1 = no answer) and obj its message.
 */
public class LoginHelper {

    public static final int MSG_LOGIN = 123;

    private final Context context;
    /**
     * Read by the worker thread only when it finishes, so it must be set by then; a null handler
     * drops the result.
     */
    public Handler handler;

    public LoginHelper(Context context) {
        // The application context outlives any screen, so the thread can keep using it after the
        // calling activity closes.
        this.context = context.getApplicationContext();
    }

    /** The logged-in user's name. */
    public static String getCurrentUser() {
        return GDApplication.getCurrentUser();
    }

    public void login(final String username, final String password) {
        new Thread(() -> {
            // Stays -1 with a null message when the call throws or returns null, which the
            // receiver treats as no answer.
            int code = -1;
            String message = null;
            try {
                UserResponse response = new UserApi(context).login(username, password);
                if (response != null) {
                    code = response.getCode();
                    message = response.getMessage();
                    if (code == 0) {
                        // The session is written before the message is sent, so the handler
                        // already sees the stored preferences.
                        keepSession(username, password, response);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (handler != null) {
                // The message targets the handler, so it is handled on that handler's looper
                // rather than this thread.
                handler.sendMessage(Message.obtain(handler, MSG_LOGIN, code, 0, message));
            }
        }, "login").start();
    }

    private void keepSession(String username, String password, UserResponse response) {
        PreferencesManager prefs = PreferencesManager.getInstance(context);
        prefs.putString("login_state", "1");
        prefs.putString("login_username", username);
        prefs.putString("login_password", password);
        prefs.putString("user_id", response.getData().getUser_id());
        prefs.putString("token", response.getData().getToken());
        prefs.putString("if_auto_login", "1");
        // Saved accounts are merged: the stored map is loaded, this user's entry is added or
        // replaced, and the whole map is written back.
        if (VehicleUtils.isAccountSaveEnabled(context)) {
            AccountStore store = new AccountStore();
            HashMap<String, String> accounts = store.loadAccounts();
            accounts.put(username, password);
            try {
                store.saveAccounts(AccountStore.toJson(accounts));
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        // setPackage limits the broadcast to receivers in this app.
        context.sendBroadcast(new Intent("login").setPackage(context.getPackageName()));
    }
}
