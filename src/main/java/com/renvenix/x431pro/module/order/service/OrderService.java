package com.renvenix.x431pro.module.order.service;

import android.content.Context;

import com.renvenix.framework.config.UrlKeys;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.x431pro.module.net.BaseApi;
import com.renvenix.x431pro.module.order.model.CyOrderInfoResponse;
import com.renvenix.x431pro.module.order.model.CyUserResponse;
import com.renvenix.x431pro.module.order.model.OrderCancelResponse;
import com.renvenix.x431pro.module.order.model.OrderCreateResponse;
import com.renvenix.x431pro.module.order.model.OrderInfoResponse;
import com.renvenix.x431pro.module.order.model.OrderTypeResponse;

/**
 * Client of the order service: the service state of a device serial, the orderable tiers and the
 * device's orders. Every call is a form POST answered with JSON. Calls are synchronized: they share
 * the request field, and the order screen runs two at once on one instance from two workers.
 */
public class OrderService extends BaseApi {

    public OrderService(Context context) {
        super(context);
    }

    /**
     * Trial / purchase state of the serial (CyUserResult.userType) and its payment token.
     */
    public synchronized CyUserResponse getCyUser(String serialNo) throws CommException {
        request = newParams();
        request.put("serialNo", serialNo);
        return send(UrlKeys.ORDER_CY_USER, CyUserResponse.class);
    }

    public synchronized CyOrderInfoResponse getCyOrderList(String serialNo) throws CommException {
        request = newParams();
        request.put("serialNo", serialNo);
        return send(UrlKeys.ORDER_LIST, CyOrderInfoResponse.class);
    }

    public synchronized OrderTypeResponse getOrderTypes() throws CommException {
        request = newParams();
        return send(UrlKeys.ORDER_TYPES, OrderTypeResponse.class);
    }

    /**
     * Creates an unpaid order of the tier for the serial.
     */
    public synchronized OrderCreateResponse createOrder(String serialNo, String orderTypeId, String price) throws CommException {
        request = newParams();
        request.put("serialNo", serialNo);
        request.put("orderTypeId", orderTypeId);
        request.put("price", price);
        return send(UrlKeys.ORDER_CREATE, OrderCreateResponse.class);
    }

    public synchronized OrderInfoResponse getOrderInfo(String launchOrderNo) throws CommException {
        request = newParams();
        request.put("launchOrderNo", launchOrderNo);
        return send(UrlKeys.ORDER_INFO, OrderInfoResponse.class);
    }

    public synchronized OrderCancelResponse cancelOrder(String launchOrderNo) throws CommException {
        request = newParams();
        request.put("launchOrderNo", launchOrderNo);
        return send(UrlKeys.ORDER_CANCEL, OrderCancelResponse.class);
    }
}
