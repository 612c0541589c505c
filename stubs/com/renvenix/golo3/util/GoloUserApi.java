// Stand-in for the maker's community user API (com.renvenix.golo3): fetches the signed-in account from the user service.
package com.renvenix.golo3.util;

import android.content.Context;
import android.os.Handler;

import com.renvenix.framework.utils.CLog;
import com.renvenix.x431pro.module.user.action.DtcReader;
import com.renvenix.x431pro.module.user.model.UserInfo;
import com.renvenix.x431pro.module.user.model.UserInfoResponse;

/**
 * Keeps the account info of the signed-in user, refreshed on login and on the home page.
 */
public final class GoloUserApi {
    private static Context appContext;
    private static volatile UserInfo userInfo;

    private GoloUserApi() {
    }

    /** Hands over the application context; called once when the app starts. */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The account info fetched last, or null. */
    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Fetches the account userId from the user service on a worker thread and keeps it; a non-null
     * handler then gets message 0 with the UserInfo. countryType is "1" for China, else "2".
     */
    public static void requestUserInfo(final String userId, final Handler handler, String countryType) {
        if (appContext == null || userId == null || userId.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserInfoResponse response = new DtcReader(appContext).getUserInfoById(userId);
                    if (response != null && response.getCode() == 0 && response.getData() != null) {
                        userInfo = response.getData();
                        if (handler != null) {
                            handler.obtainMessage(0, userInfo).sendToTarget();
                        }
                    }
                } catch (RuntimeException e) {
                    CLog.logException(e);
                }
            }
        }).start();
    }
}
