/*
 * Holds the fields of an Openmatics registration: garage, first and family name, country, post
 * code, phone, user identifier, password and email. The constructor fills all nine fields at once,
 * and each field then has a plain getter and setter with the "getm"/"setm" prefix. toString
 * renders every field for display or logging.
 */
package com.renvenix.x431pro.openmatics.data;

import com.renvenix.x431pro.module.net.AbstractSerializable;

/**
 * Openmatics注册信息
 */

public final class RegisterInfo extends AbstractSerializable {
    /** 修理厂名 */
    private String mGarage;
    /** 用户名字 */
    private String mFirstName;
    /** 用户姓氏 */
    private String mFamilyName;
    /** 国家 */
    private String mCountry;
    /** 邮编 */
    private String mPostCode;
    /** 手机号 */
    private String mPhone;
    /** 用户标识（邮箱、手机） */
    private String mUserName;
    /** 密码 */
    private String mPassword;
    /** 邮箱地址 */
    private String mEmail;

    /**
     *
     * @param mGarage       修理厂名
     * @param mFirstName    用户名字
     * @param mFamilyName   用户姓氏
     * @param mCountry      国家
     * @param mPostCode     邮编
     * @param mPhone        手机号
     * @param mUserName     用户标识
     * @param mPassword     密码
     * @param mEmail        邮箱地址
     */
    public RegisterInfo(String mGarage, String mFirstName, String mFamilyName, String mCountry, String mPostCode, String mPhone, String mUserName, String mPassword, String mEmail) {
        // Arguments are stored exactly as given, with no null checks or trimming, so any field may
        // end up null.
        this.mGarage = mGarage;
        this.mFirstName = mFirstName;
        this.mFamilyName = mFamilyName;
        this.mCountry = mCountry;
        this.mPostCode = mPostCode;
        this.mPhone = mPhone;
        this.mUserName = mUserName;
        this.mPassword = mPassword;
        this.mEmail = mEmail;
    }

    /**
     * Accessors read and write the field directly, so a setter call is seen by every holder of
     * this same object.
     */
    public final String getmGarage() {
        return mGarage;
    }

    public final void setmGarage(String mGarage) {
        this.mGarage = mGarage;
    }

    public final String getmFirstName() {
        return mFirstName;
    }

    public final void setmFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public final String getmFamilyName() {
        return mFamilyName;
    }

    public final void setmFamilyName(String mFamilyName) {
        this.mFamilyName = mFamilyName;
    }

    public final String getmCountry() {
        return mCountry;
    }

    public final void setmCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public final String getmPostCode() {
        return mPostCode;
    }

    public final void setmPostCode(String mPostCode) {
        this.mPostCode = mPostCode;
    }

    public final String getmPhone() {
        return mPhone;
    }

    public final void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    /**
     * The user identifier is kept separately from mEmail and mPhone, even when it holds the same
     * value as one of them.
     */
    public final String getmUserName() {
        return mUserName;
    }

    public final void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    /**
     * Returns the stored string unchanged; no encoding or masking happens in this class.
     */
    public final String getmPassword() {
        return mPassword;
    }

    public final void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public final String getmEmail() {
        return mEmail;
    }

    public final void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    @Override
    public final String toString() {
        // Uses the label "ZFRegisterInfo", not the class name, and a null field prints as the text
        // null inside the quotes.
        return "ZFRegisterInfo{" +
                "mGarage='" + mGarage + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mFamilyName='" + mFamilyName + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mPostCode='" + mPostCode + '\'' +
                ", mPhone='" + mPhone + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", mPassword='" + mPassword + '\'' +
                ", mEmail='" + mEmail + '\'' +
                '}';
    }
}
