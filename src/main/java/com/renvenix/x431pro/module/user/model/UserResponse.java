package com.renvenix.x431pro.module.user.model;

import com.renvenix.x431pro.module.net.BaseResponse;

/**
 * Reply of register and login: code 0 with the account (user_id, token) in data.
 */
public class UserResponse extends BaseResponse {
    private static final long serialVersionUID = 7093522711055385004L;
    private User data;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
