package com.renvenix.x431pro.module.cloud.model;

import com.renvenix.framework.network.http.RequestParams;

/**
 * Base of the cloud API replies (code and message).
 */
public class BaseResponse extends com.renvenix.x431pro.module.net.BaseResponse {
    private static final long serialVersionUID = 5993522711055385072L;

    /**
     * Returns the reply text to parse. The cloud service answers plain JSON, so the reply is
     * returned as it came.
     */
    public static String unpack(String reply, RequestParams request) {
        return reply;
    }
}
