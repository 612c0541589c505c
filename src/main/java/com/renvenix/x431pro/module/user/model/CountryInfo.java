package com.renvenix.x431pro.module.user.model;

/**
 * A country of the registration form: display name, country code (ncode), whether SMS codes
 * are offered (is_sms) and the phone prefix (pre_code).
 */
public class CountryInfo {
    private String display;
    private String ncode;
    private int is_sms;
    private int pre_code;

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getNcode() {
        return ncode;
    }

    public void setNcode(String ncode) {
        this.ncode = ncode;
    }

    public int getIs_sms() {
        return is_sms;
    }

    public void setIs_sms(int is_sms) {
        this.is_sms = is_sms;
    }

    public int getPre_code() {
        return pre_code;
    }

    public void setPre_code(int pre_code) {
        this.pre_code = pre_code;
    }
}
