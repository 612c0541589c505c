/*
 * Middle layer of the getOrderTypes reply: its own code and message plus the tier list, null
 * unless the reply sets it.
 */
package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.BaseResponse;
import java.util.List;

/**
 * The tiers that can be ordered.
 */
public class OrderTypeResult extends BaseResponse {
    private static final long serialVersionUID = 8193522711055385007L;
    private List<OrderType> cyOrderTypes;

    public List<OrderType> getCyOrderTypes() {
        return cyOrderTypes;
    }

    public void setCyOrderTypes(List<OrderType> cyOrderTypes) {
        this.cyOrderTypes = cyOrderTypes;
    }
}
