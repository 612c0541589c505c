/*
 * Account carried in the data of UserResponse after login or register; the snake_case field names
 * match the reply's keys such as user_id and token.
 */
package com.renvenix.x431pro.module.user.model;

import com.renvenix.x431pro.module.net.AbstractSerializable;

/**
 * The signed-in (or newly registered) account: its id, name and session token.
 */
public class User extends AbstractSerializable {
    private static final long serialVersionUID = 7093522711055385003L;
    private String user_id;
    private String user_name;
    /**
     * Sent back with user_id to calls such as changePassword.
     */
    private String token;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
