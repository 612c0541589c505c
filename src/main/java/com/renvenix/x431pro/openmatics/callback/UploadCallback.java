package com.renvenix.x431pro.openmatics.callback;

import com.renvenix.x431pro.openmatics.data.UploadResponse;

/**
 * 车辆在线诊断数据上传回调
 */

public interface UploadCallback {

    /**
     * 上传回调:成功
     * @param dataType  动作类型
     * @param response  ZFUploadResponce 请求返回结果
     */
    void onSuccess(String dataType, UploadResponse response);

    /**
     * 上传回调:失败
     * @param dataType  动作类型
     * @param response  ZFUploadResponce 请求返回结果
     */
    void onFailed(String dataType, UploadResponse response);
}
