/*
 * One order from a list or lookup reply, held as plain fields the JSON parser sets. It extends
 * AbstractSerializable rather than BaseResponse, so an order carries no code or message of its
 * own; the outer replies do.
 */
package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.AbstractSerializable;

/**
 * One order: orderState 0 awaits payment, 1 is paid, 2 is cancelled.
 */
public class OrderInfo extends AbstractSerializable {
    private static final long serialVersionUID = 8193522711055385005L;
    private String launchOrderNo;
    private String serialNo;
    private int orderTypeId;
    /**
     * A double here, while createOrder sends price as text, so a caller converting between them
     * must format this value.
     */
    private double orderPrice;
    /**
     * Stays 0 when the reply omits it, which reads as awaiting payment, not as an unknown state.
     */
    private int orderState;
    /**
     * Kept as the server's text; nothing here parses or checks its format.
     */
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

    public int getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(int orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }
}
