/*
 * Receiver for account broadcasts, matched without regard to case. On "login" or "changeFace" it
 * requests fresh user info for the stored user id, and the request carries the region code "1"
 * when the stored country is "CN" and "2" otherwise. On "logout" it does nothing.
 */
package com.renvenix.x431pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.golo3.util.GoloUserApi;

final class LoginStateReceiver extends BroadcastReceiver {

    final HomePageActivity activity;

    LoginStateReceiver(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (intentAction.equalsIgnoreCase("login")) {
            // The null argument is passed through unchanged. For example, a stored country of "cn"
            // still counts as CN and sends "1".
            GoloUserApi.requestUserInfo(PreferencesManager.getInstance(
                            activity.context).get("user_id"), null,
                    PreferencesManager.getInstance(
                            activity.context).get("current_country").equalsIgnoreCase("CN") ? "1"
                            : "2");
        } else if (intentAction.equalsIgnoreCase("logout")) {
            // 退出登录

        } else if (intentAction.equalsIgnoreCase("changeFace")) {
            // 修改用户头像
            GoloUserApi.requestUserInfo(PreferencesManager.getInstance(
                            activity.context).get("user_id"), null,
                    PreferencesManager.getInstance(
                            activity.context).get("current_country").equalsIgnoreCase("CN") ? "1"
                            : "2");
        }
    }
}
