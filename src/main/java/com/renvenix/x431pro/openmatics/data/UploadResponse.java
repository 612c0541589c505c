/*
 * Carries a server or SDK upload result as an int code plus a string content. The class also
 * defines 256 as an SDK exception code and 257 as an expired-token code, so callers can compare
 * getCode against them.
 */
package com.renvenix.x431pro.openmatics.data;

import com.renvenix.x431pro.module.net.AbstractSerializable;

/**
 *  车辆数据上传回调
 */

public final class UploadResponse extends AbstractSerializable {


    /**
     * SDK异常
     */
    public final static int EXCEPTION_ERROR = 256;

    /**
     *  token 失效, 请重新获取token
     */
    public final static int EXCEPTION_TOKEN_INVAILD = 257;

    /**
     *  出错代码
     */
    private int Code;

    /**
     *  数据buffer
     */
    private String Content;

    public final int getCode() {
        return Code;
    }

    public final void setCode(int code) {
        Code = code;
    }

    public final String getContent() {
        return Content;
    }

    public final void setContent(String content) {
        Content = content;
    }

    @Override
    public final String toString() {
        // Prints the code and content under the label "ZFUploadResponce".
        return "ZFUploadResponce{" +
                "Code=" + Code +
                ", Content='" + Content + '\'' +
                '}';
    }
}
