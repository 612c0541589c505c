/*
 * Client for the cloud diagnosis endpoints: upload a vehicle record, upload a plate image, query
 * by plate or VIN, and page through past records. Every method follows one path: resolve the
 * endpoint through getUrl with a UrlKeys key, replace the inherited request field with newParams,
 * fill it, post it, pass the reply and that same request through RecordListResult.unpack, then
 * parse the text into a typed response. An empty unpacked reply yields null rather than a response
 * object. Because request is a field, each call overwrites whatever the previous call left there.
 */
package com.renvenix.x431pro.module.cloud.api;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.framework.config.UrlKeys;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.utils.CLog;
import com.renvenix.x431pro.module.cloud.model.PlateVinQueryResult;
import com.renvenix.x431pro.module.cloud.model.RecordListResult;
import com.renvenix.x431pro.module.cloud.model.ThumbResponse;
import com.renvenix.x431pro.module.cloud.model.VehicleUploadParams;
import com.renvenix.x431pro.module.cloud.model.VehicleUploadResponse;
import com.renvenix.x431pro.module.net.BaseApi;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 云诊断相关网络服务
 *
 */
public final class CloudApi extends BaseApi {

    public CloudApi(Context context) {
        super(context);
    }

    /**
     * Sends the VehicleUploadParams fields as form values keyed by each field's own name, with
     * fault_code carrying the JSON text built by UploadRequestBuilder.buildRequest; the int fields
     * test_time, mileage and flag become strings by concatenation with "", so mileage 12000 goes
     * out as "12000" and an unset flag as "-1". Returns the parsed VehicleUploadResponse, or null
     * when the unpacked reply is empty.
     */
    public final VehicleUploadResponse uploadVehicleInfo(VehicleUploadParams vehicleParams) throws CommException {
        String url = getUrl(UrlKeys.UPLOAD_CLOUD_HISTORY);
        request = newParams();
        request.put("vin", vehicleParams.getVin());
        request.put("plate_num", vehicleParams.getPlate_num());
        request.put("plate_num_url", vehicleParams.getPlate_num_url());
        request.put("car_series", vehicleParams.getCar_series());
        request.put("car_type", vehicleParams.getCar_type());
        request.put("car_sub_type", vehicleParams.getCar_sub_type());
        request.put("car_engine_num", vehicleParams.getCar_engine_num());
        request.put("car_producing_year", vehicleParams.getCar_producing_year());
        request.put("fault_code", vehicleParams.getFault_code());
        request.put("pro_serial_no", vehicleParams.getPro_serial_no());
        request.put("app_ver", vehicleParams.getApp_ver());
        request.put("diagnose_soft_ver", vehicleParams.getDiagnose_soft_ver());
        request.put("pro_serial_no", vehicleParams.getPro_serial_no());
        request.put("test_time", "" + vehicleParams.getTest_time());
        request.put("mileage", "" + vehicleParams.getMileage());
        request.put("vehicleuid", vehicleParams.getVehicleuid());
        request.put("language", vehicleParams.getLanguage());
        request.put("menu_url", vehicleParams.getMenu_url());
        request.put("product_url", vehicleParams.getProduct_url());
        request.put("flag", "" + vehicleParams.getFlag());
        // The reply is unpacked against the request just posted before it is logged and parsed, so
        // the log line shows the unpacked text.
        String jsonresult = post(url, request);
        jsonresult = RecordListResult.unpack(jsonresult, request);
        CLog.d("XEE", "上传云历史记录返回json:" + jsonresult);
        if (!TextUtils.isEmpty(jsonresult)) {
            return parseResponse(jsonresult, VehicleUploadResponse.class);
        }
        return null;
    }

    /**
     * Uploads the image file at pathName with type "1" and returns the parsed ThumbResponse; an
     * empty path, or a path where no file exists, returns null before anything is posted.
     */
    public final ThumbResponse uploadPlateImage(String pathName) throws CommException {
        String url = getUrl(UrlKeys.UPLOAD_PLATE_IMAGE);
        request = newParams();
        request.put("type", "1");
        if (TextUtils.isEmpty(pathName)) {
            CLog.d("XEE", "车牌路径为空");
            return null;
        }
        File file = new File(pathName);
        if (!file.exists()) {
            CLog.d("XEE", "无车牌照片");
            return null;
        }
        try {
            request.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ThumbResponse thumbResponse = null;
        String jsonresult = post(url, request);
        jsonresult = RecordListResult.unpack(jsonresult, request);
        CLog.d("XEE", "上传车牌返回：json=" + jsonresult);
        if (!TextUtils.isEmpty(jsonresult)) {
            thumbResponse = parseResponse(jsonresult, ThumbResponse.class);
        }
        // The local image is deleted once post has returned, whether the reply was empty or
        // parsed; if post throws CommException the method exits before this line and the file
        // stays.
        file.delete();
        return thumbResponse;
    }

    /**
     * 根据车牌或VIN获取诊断信息
     *
     * @param number 车牌或VIN
     * @param flag   0:车牌;1:VIN
     * @return 查询结果,无返回时为null
     * @throws CommException
     */
    public final PlateVinQueryResult getRecordCount(String number, int flag) throws CommException {
        String url = getUrl(UrlKeys.QUERY_PLATE_OR_VIN);
        request = newParams();
        switch (flag) {
            case 0:
                request.put("plate_num", number);
                break;
            case 1:
                request.put("vin", number);
                break;
        }
        String jsonresult = post(url, request);
        jsonresult = RecordListResult.unpack(jsonresult, request);
        if (!TextUtils.isEmpty(jsonresult)) {
            return parseResponse(jsonresult, PlateVinQueryResult.class);
        }
        return null;
    }

    /**
     * 分页获取云诊断记录
     *
     * @param page     页
     * @param number   车牌或VIN
     * @param showType 0:车牌;1:VIN
     * @return 记录列表,无返回时为null
     * @throws CommException
     */
    public final RecordListResult getRecordList(int page, String number, int showType) throws CommException {
        String url = getUrl(UrlKeys.CLOUD_HISTORY_PAGE);
        request = newParams();
        // As in getRecordCount, a showType other than 0 or 1 sends no search key.
        switch (showType) {
            case 0:
                request.put("plate_num", number);
                break;
            case 1:
                request.put("vin", number);
                break;
        }
        // Page is sent as its decimal string, e.g. page 3 becomes "3", while the size is fixed
        // here, so a caller cannot ask for a different page length without changing this line.
        request.put("page", String.valueOf(page));
        request.put("size", "6");
        String jsonresult = post(url, request);
        jsonresult = RecordListResult.unpack(jsonresult, request);
        if (!TextUtils.isEmpty(jsonresult)) {
            return parseResponse(jsonresult, RecordListResult.class);
        }
        return null;
    }

}
