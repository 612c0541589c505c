package com.renvenix.x431pro.module.user.model;

import com.renvenix.x431pro.module.net.BaseResponse;

/**
 * Reply of the user-info query: code 0 with the account in data.
 */
public class UserInfoResponse extends BaseResponse {
    private static final long serialVersionUID = 7093522711055385002L;
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
