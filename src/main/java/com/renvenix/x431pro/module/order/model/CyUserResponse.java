/*
 * Outer reply of OrderService.getCyUser; the serial's userType and payment token are in the nested
 * result, whose property name getCyUserResult gives the accessors their doubled get prefix.
 */
package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.BaseResponse;

/**
 * Reply of OrderService.getCyUser.
 */
public class CyUserResponse extends BaseResponse {
    private static final long serialVersionUID = 8193522711055385001L;
    private CyUserResult getCyUserResult;

    public CyUserResult getGetCyUserResult() {
        return getCyUserResult;
    }

    public void setGetCyUserResult(CyUserResult getCyUserResult) {
        this.getCyUserResult = getCyUserResult;
    }
}
