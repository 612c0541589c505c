/*
 * One tier from the getOrderTypes reply. Its id and price are the values createOrder takes as
 * orderTypeId and price, both of which it sends as text, so a caller turns these numbers into
 * strings first.
 */
package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.AbstractSerializable;

/**
 * One orderable tier with its price.
 */
public class OrderType extends AbstractSerializable {
    private static final long serialVersionUID = 8193522711055385008L;
    private int orderTypeId;
    private String orderTypeName;
    private double orderTypePrice;
    /**
     * Free text beside the name; nothing here reads or checks it.
     */
    private String remark;

    public int getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(int orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public double getOrderTypePrice() {
        return orderTypePrice;
    }

    public void setOrderTypePrice(double orderTypePrice) {
        this.orderTypePrice = orderTypePrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
