/*
 * Outer reply of OrderService.getOrderInfo; the order found by launchOrderNo is two levels down,
 * in cyOrderInfoResult and then its cyOrderInfo.
 */
package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.BaseResponse;

/**
 * Reply of OrderService.getOrderInfo.
 */
public class OrderInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 8193522711055385011L;
    private OrderInfoResult cyOrderInfoResult;

    public OrderInfoResult getCyOrderInfoResult() {
        return cyOrderInfoResult;
    }

    public void setCyOrderInfoResult(OrderInfoResult cyOrderInfoResult) {
        this.cyOrderInfoResult = cyOrderInfoResult;
    }
}
