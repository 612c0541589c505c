package com.renvenix.x431pro.module.report.action;

import android.content.Context;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.config.UrlKeys;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.x431pro.module.net.BaseApi;
import com.renvenix.x431pro.module.net.NetResponse;

/**
 * The interface test's "unbind e-mail" call: asks the user service to drop the e-mail binding of
 * the signed-in account (user_id and token from the preferences).
 */
public final class UnbindEmailApi extends BaseApi {

    public UnbindEmailApi(Context context) {
        super(context);
    }

    public Object request() throws CommException {
        request = newParams();
        request.put("user_id", PreferencesManager.getInstance(context).get("user_id"));
        request.put("token", PreferencesManager.getInstance(context).get("token"));
        return send(UrlKeys.USER_UNBIND_EMAIL, NetResponse.class);
    }
}
