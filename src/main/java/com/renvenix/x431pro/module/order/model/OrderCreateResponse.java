/*
 * Outer reply of OrderService.createOrder; the new order's number, serial and creation time are in
 * the nested cyOrderResult, named by that key rather than by its type.
 */
package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.BaseResponse;

/**
 * Reply of OrderService.createOrder.
 */
public class OrderCreateResponse extends BaseResponse {
    private static final long serialVersionUID = 8193522711055385009L;
    private OrderCreateResult cyOrderResult;

    public OrderCreateResult getCyOrderResult() {
        return cyOrderResult;
    }

    public void setCyOrderResult(OrderCreateResult cyOrderResult) {
        this.cyOrderResult = cyOrderResult;
    }
}
