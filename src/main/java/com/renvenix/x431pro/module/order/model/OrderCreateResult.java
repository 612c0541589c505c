/*
 * The order that createOrder just made, with its own code and message: its number, the serial it
 * was made for, and its creation time as the server's text, not parsed here.
 */
package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.BaseResponse;

/**
 * The order just created.
 */
public class OrderCreateResult extends BaseResponse {
    private static final long serialVersionUID = 8193522711055385010L;
    /**
     * The key that OrderService.getOrderInfo and cancelOrder take to look up or cancel this order
     * later.
     */
    private String launchOrderNo;
    private String serialNo;
    private String orderCreateTime;

    public String getLaunchOrderNo() {
        return launchOrderNo;
    }

    public void setLaunchOrderNo(String launchOrderNo) {
        this.launchOrderNo = launchOrderNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }
}
