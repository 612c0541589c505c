/*
 * Middle layer of the getOrderInfo reply: its own code and message plus the single order found,
 * which stays null unless the reply sets it.
 */
package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.BaseResponse;

/**
 * One order looked up by its number.
 */
public class OrderInfoResult extends BaseResponse {
    private static final long serialVersionUID = 8193522711055385012L;
    private OrderInfo cyOrderInfo;

    public OrderInfo getCyOrderInfo() {
        return cyOrderInfo;
    }

    public void setCyOrderInfo(OrderInfo cyOrderInfo) {
        this.cyOrderInfo = cyOrderInfo;
    }
}
