/*
 * Middle layer of the order-list reply: beside its own code and message it holds the serial's
 * orders, a list that stays null unless the parsed reply sets it.
 */
package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.BaseResponse;
import java.util.List;

/**
 * The orders of a device serial.
 */
public class CyOrderInfoListResult extends BaseResponse {
    private static final long serialVersionUID = 8193522711055385004L;
    private List<OrderInfo> cyOrderInfoList;

    public List<OrderInfo> getCyOrderInfoList() {
        return cyOrderInfoList;
    }

    public void setCyOrderInfoList(List<OrderInfo> cyOrderInfoList) {
        this.cyOrderInfoList = cyOrderInfoList;
    }
}
