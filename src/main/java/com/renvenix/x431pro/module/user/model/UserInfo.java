/*
 * Account details carried in the data of UserInfoResponse from UserApi.getUserInfo; fields keep
 * the reply's snake_case key names, and both bind flags are ints rather than booleans.
 */
package com.renvenix.x431pro.module.user.model;

import com.renvenix.x431pro.module.net.AbstractSerializable;

/**
 * An account as the user service describes it; is_bind_mobile / is_bind_email are 1 when bound.
 */
public class UserInfo extends AbstractSerializable {
    private static final long serialVersionUID = 7093522711055385001L;
    private String user_name;
    private String mobile;
    private String email;
    private String country;
    /**
     * An int field is 0 until set, so a reply without this key reads as not bound, and so does any
     * value other than 1.
     */
    private int is_bind_mobile;
    private int is_bind_email;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public void setIs_bind_mobile(int is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public int getIs_bind_email() {
        return is_bind_email;
    }

    public void setIs_bind_email(int is_bind_email) {
        this.is_bind_email = is_bind_email;
    }
}
