package com.renvenix.x431pro.module.user.action;

import android.content.Context;

import com.renvenix.framework.config.UrlKeys;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.x431pro.module.net.BaseApi;
import com.renvenix.x431pro.module.net.BaseResponse;
import com.renvenix.x431pro.module.net.NetResponse;
import com.renvenix.x431pro.module.user.model.UserInfoResponse;
import com.renvenix.x431pro.module.user.model.UserResponse;

/**
 * Client of the user service: sign-in, registration, verification codes, password reset and
 * account info. Every call is a form POST; the reply's code is 0 on success.
 */
public final class UserApi extends BaseApi {

    public UserApi(Context context) {
        super(context);
    }

    /**
     * Signs in; on code 0 the data holds user_id and token.
     */
    public UserResponse login(String userName, String password) throws CommException {
        request = newParams();
        request.put("login_key", userName);
        request.put("password", password);
        return send(UrlKeys.USER_LOGIN, UserResponse.class);
    }

    /**
     * The account bound to the device serial.
     */
    public UserInfoResponse getUserInfo(String lang, String serialNo) throws CommException {
        request = newParams();
        request.put("lan", lang);
        request.put("serial_no", serialNo);
        return send(UrlKeys.USER_INFO, UserInfoResponse.class);
    }

    /**
     * Sends a verification code to the phone or e-mail of an existing account (type "3": password
     * reset).
     */
    public BaseResponse requestVerifyCode(String account, String lang, String type, String isCheck) throws CommException {
        request = newParams();
        request.put("account", account);
        request.put("lan", lang);
        request.put("type", type);
        request.put("is_check", isCheck);
        return send(UrlKeys.USER_SEND_CODE, BaseResponse.class);
    }

    public BaseResponse checkVerifyCode(String account, String code) throws CommException {
        return checkCode(account, code);
    }

    public BaseResponse resetPassword(String account, String password, String confirmPassword, String code) throws CommException {
        request = newParams();
        request.put("account", account);
        request.put("password", password);
        request.put("confirm_password", confirmPassword);
        request.put("code", code);
        return send(UrlKeys.USER_RESET_PASSWORD, BaseResponse.class);
    }

    /**
     * Changes the signed-in user's password; code 0 when oldPassword was right.
     */
    public BaseResponse changePassword(String userId, String token, String oldPassword, String newPassword) throws CommException {
        request = newParams();
        request.put("user_id", userId);
        request.put("token", token);
        request.put("password", oldPassword);
        request.put("new_password", newPassword);
        return send(UrlKeys.USER_CHANGE_PASSWORD, BaseResponse.class);
    }

    /**
     * Makes a picture code for the e-mail; data holds {url: address of the code picture}.
     */
    public NetResponse sendEmailCode(String email, String deviceId, String type) throws CommException {
        request = newParams();
        request.put("account", email);
        request.put("device_id", deviceId);
        request.put("type", type);
        return send(UrlKeys.USER_PICTURE_CODE, NetResponse.class);
    }

    public NetResponse getCountryList(String deviceId) throws CommException {
        request = newParams();
        request.put("device_id", deviceId);
        return send(UrlKeys.USER_COUNTRY_LIST, NetResponse.class);
    }

    public NetResponse sendPhoneCode(String phone, String deviceId, String type, String isCheck) throws CommException {
        request = newParams();
        request.put("account", phone);
        request.put("device_id", deviceId);
        request.put("type", type);
        request.put("is_check", isCheck);
        return send(UrlKeys.USER_SEND_CODE, NetResponse.class);
    }

    /**
     * Code 0 when code is the last one issued for the account.
     */
    public NetResponse checkCode(String account, String code) throws CommException {
        request = newParams();
        request.put("account", account);
        request.put("code", code);
        return send(UrlKeys.USER_CHECK_CODE, NetResponse.class);
    }

    /**
     * Code 0 when no account uses the e-mail yet.
     */
    public NetResponse checkEmail(String email) throws CommException {
        request = newParams();
        request.put("email", email);
        return send(UrlKeys.USER_CHECK_EMAIL, NetResponse.class);
    }

    /**
     * Creates the account loginKey/password; verifyCode must be the code issued for loginKey. On
     * code 0 the data holds the new user_id.
     */
    public UserResponse register(String ncode, String loginKey, String mobile, String mobileCode, String serialNo,
                                 String verifyCode, String password, String appId, String nickName, String email,
                                 String zipcode, String country, String province, String city, String telephone,
                                 String company, String address) throws CommException {
        request = newParams();
        request.put("ncode", ncode);
        request.put("login_key", loginKey);
        request.put("mobile", mobile);
        request.put("mobile_code", mobileCode);
        request.put("serial_no", serialNo);
        request.put("code", verifyCode);
        request.put("password", password);
        request.put("app_id", appId);
        request.put("nick_name", nickName);
        request.put("email", email);
        request.put("zipcode", zipcode);
        request.put("country", country);
        request.put("province", province);
        request.put("city", city);
        request.put("telephone", telephone);
        request.put("company", company);
        request.put("address", address);
        return send(UrlKeys.USER_REGISTER, UserResponse.class);
    }
}
