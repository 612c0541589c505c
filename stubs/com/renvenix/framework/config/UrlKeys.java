// Stand-in for the maker's URL keys (com.renvenix.framework): each key is a path under the server_url setting.
package com.renvenix.framework.config;

public final class UrlKeys {
    public static final String UPLOAD_CLOUD_HISTORY = "/cloud/uploadHistory";
    public static final String UPLOAD_PLATE_IMAGE = "/cloud/uploadPlateImage";
    public static final String QUERY_PLATE_OR_VIN = "/cloud/queryPlateOrVin";
    public static final String CLOUD_HISTORY_PAGE = "/cloud/historyPage";
    public static final String USER_LOGIN = "/user/login";
    public static final String USER_REGISTER = "/user/register";
    public static final String USER_INFO = "/user/info";
    public static final String USER_PICTURE_CODE = "/user/pictureCode";
    public static final String USER_SEND_CODE = "/user/sendCode";
    public static final String USER_CHECK_CODE = "/user/checkCode";
    public static final String USER_RESET_PASSWORD = "/user/resetPassword";
    public static final String USER_CHANGE_PASSWORD = "/user/changePassword";
    public static final String USER_CHECK_EMAIL = "/user/checkEmail";
    public static final String USER_COUNTRY_LIST = "/user/countryList";
    public static final String USER_UNBIND_EMAIL = "/user/unbindEmail";
    public static final String ORDER_CY_USER = "/order/cyUser";
    public static final String ORDER_LIST = "/order/list";
    public static final String ORDER_TYPES = "/order/types";
    public static final String ORDER_CREATE = "/order/create";
    public static final String ORDER_INFO = "/order/info";
    public static final String ORDER_CANCEL = "/order/cancel";
    public static final String SHOP_STATISTICS = "/order/shopStatistics";

    private UrlKeys() {
    }
}
