/*
 * Outer reply that OrderService.getCyOrderList parses into; the orders sit one level down in
 * cyOrderInfoListResult, and each layer has its own code and message.
 */
package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.BaseResponse;

/**
 * Reply of OrderService.getCyOrderList.
 */
public class CyOrderInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 8193522711055385003L;
    private CyOrderInfoListResult cyOrderInfoListResult;

    public CyOrderInfoListResult getCyOrderInfoListResult() {
        return cyOrderInfoListResult;
    }

    public void setCyOrderInfoListResult(CyOrderInfoListResult cyOrderInfoListResult) {
        this.cyOrderInfoListResult = cyOrderInfoListResult;
    }
}
