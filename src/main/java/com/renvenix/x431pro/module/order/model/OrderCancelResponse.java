/*
 * Outer reply of OrderService.cancelOrder; the nested cyResult carries the operation's own code,
 * apart from this wrapper's code.
 */
package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.BaseResponse;

/**
 * Reply of OrderService.cancelOrder.
 */
public class OrderCancelResponse extends BaseResponse {
    private static final long serialVersionUID = 8193522711055385013L;
    private CyResult cyResult;

    public CyResult getCyResult() {
        return cyResult;
    }

    public void setCyResult(CyResult cyResult) {
        this.cyResult = cyResult;
    }
}
