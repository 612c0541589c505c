package com.renvenix.x431pro.module.order.model;

import com.renvenix.x431pro.module.net.BaseResponse;

/**
 * Service state of a device serial: userType 0 trial offered, 1 to buy, 2 trial expired, 3 to renew,
 * 4 use expired; token identifies the device at the payment page.
 */
public class CyUserResult extends BaseResponse {
    private static final long serialVersionUID = 8193522711055385002L;
    private int userType;
    private String token;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
