package com.renvenix.x431pro.activity.shop.task;

import android.content.Context;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.config.UrlKeys;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.x431pro.activity.shop.model.ShopStatisticsResult;
import com.renvenix.x431pro.module.net.BaseApi;

/**
 * Asks the shop for the count shown on the home page's shop tile: the orders of this device that
 * still await payment.
 */
public class ShopStatisticsTask extends BaseApi {

    public ShopStatisticsTask(Context context) {
        super(context);
    }

    public Object query() throws CommException {
        request = newParams();
        request.put("user_id", PreferencesManager.getInstance(context).get("user_id"));
        request.put("serialNo", PreferencesManager.getInstance(context).get("serialNo"));
        return send(UrlKeys.SHOP_STATISTICS, ShopStatisticsResult.class);
    }
}
