/*
 * Outer reply of OrderService.getOrderTypes; the tiers are one level down, in cyOrderTypeResult
 * and then its cyOrderTypes list.
 */
package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.BaseResponse;

/**
 * Reply of OrderService.getOrderTypes.
 */
public class OrderTypeResponse extends BaseResponse {
    private static final long serialVersionUID = 8193522711055385006L;
    private OrderTypeResult cyOrderTypeResult;

    public OrderTypeResult getCyOrderTypeResult() {
        return cyOrderTypeResult;
    }

    public void setCyOrderTypeResult(OrderTypeResult cyOrderTypeResult) {
        this.cyOrderTypeResult = cyOrderTypeResult;
    }
}
