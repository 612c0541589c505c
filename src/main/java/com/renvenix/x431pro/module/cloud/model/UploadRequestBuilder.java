/*
 * Turns a local diagnosis history entry into the VehicleUploadParams that
 * CloudApi.uploadVehicleInfo sends. Vehicle fields are copied from VehicleInfo, most of them
 * trimmed, and the flag is derived from the scan and quick test markers. Systems and fault codes
 * are joined into one JSON text stored as fault_code, shaped like SystemListInfo. No state is kept
 * between calls.
 */
package com.renvenix.x431pro.module.cloud.model;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.AndroidToLan;
import com.renvenix.x431pro.module.history.model.HistoryDtcItem;
import com.renvenix.x431pro.module.history.model.HistorySystemItem;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装上传网络请求参数
 *
 */
public final class UploadRequestBuilder {

    /**
     * 请求参数
     *
     * @param info               车辆信息
     * @param historyDtc         诊断信息
     * @param historySysInfo    系统列表
     * @param plateImagePath     车牌图片路径
     * @param diagTimeStamp      诊断时间戳
     * @param update_history_vin 非空时作为车牌,并使用diagTimeStamp作为诊断时间
     * @return 上传参数
     */
    public static VehicleUploadParams buildRequest(VehicleInfo info, List<HistoryDtcItem> historyDtc, List<HistorySystemItem> historySysInfo,
                                                   String plateImagePath, int diagTimeStamp, String update_history_vin) {
        VehicleUploadParams uploadRequest = new VehicleUploadParams();
        // Current time in whole seconds, truncated; e.g. 12,345,678 ms gives 12345.
        int test_time = (int) (System.currentTimeMillis() / 1000);
        // With no update_history_vin the plate comes from the vehicle info and the time is now;
        // otherwise update_history_vin is stored untrimmed as the plate and the caller's
        // diagTimeStamp replaces the current time.
        if (TextUtils.isEmpty(update_history_vin)) {
            uploadRequest.setPlate_num(info.getLicenseNumber().trim());
            uploadRequest.setTest_time(test_time);
        } else {
            uploadRequest.setPlate_num(update_history_vin);
            uploadRequest.setTest_time(diagTimeStamp);
        }
        // info and each getter trimmed below must be non-null, or trim throws
        // NullPointerException, which no catch here handles; SN, vehicle UID, menu path and path
        // are copied as given.
        uploadRequest.setVin(info.getVIN().trim());
        uploadRequest.setPlate_num_url(plateImagePath);
        uploadRequest.setCar_series(info.getMark().trim());
        uploadRequest.setCar_type(info.getModel().trim());
        uploadRequest.setCar_sub_type(info.getSubModel().trim());
        uploadRequest.setPro_serial_no(info.getSN());
        uploadRequest.setCar_engine_num(info.getEngine().trim());
        uploadRequest.setCar_producing_year(info.getYear().trim());
        uploadRequest.setDiagnose_soft_ver(info.getDiagSoftVersion().trim());
        uploadRequest.setApp_ver(info.getVehicleSoftVersion().trim());
        uploadRequest.setVehicleuid(info.getVehicleUID());
        uploadRequest.setMileage(info.getMileage());
        uploadRequest.setLanguage(AndroidToLan.getIdToLanName(info.getLanguage()));
        uploadRequest.setMenu_url(info.getMenuPath());
        uploadRequest.setProduct_url(info.getPath());
        int bQuickTest = info.getbQuickTest();
        // Flag is 1 when either the system scan or the quick test marker equals 1; e.g. scan 0
        // with quick test 1 gives 1, while 0 with 0, or any values other than 1, gives 0.
        if ((1 == info.getbSystemScan()) || (1 == bQuickTest)) {
            uploadRequest.setFlag(1);
        } else {
            uploadRequest.setFlag(0);
        }
        JSONObject data = new JSONObject();

        try {
            data.put("version", 1);
            JSONArray sysList = new JSONArray();
            // A null system list leaves data as an empty array, and a null code list gives each
            // system dtcnumber "0" with empty dtcs.
            if (historySysInfo != null) {
                for (int i = 0; i < historySysInfo.size(); i++) {
                    // Each system has its own try, so a JSONException drops only that system and
                    // the loop goes on to the next.
                    try {
                        JSONObject systemObj = new JSONObject();
                        systemObj.put("system", historySysInfo.get(i).getSystemName().trim());
                        systemObj.put("name_id", historySysInfo.get(i).getNameID().trim());
                        systemObj.put("system_uid", historySysInfo.get(i).getSystemUID().trim());
                        JSONArray dtcArray = new JSONArray();
                        int dtcNum = 0;
                        if (historyDtc != null) {
                            for (int j = 0; j < historyDtc.size(); j++) {
                                // A code belongs to a system when both its VID and SystemID match
                                // under ==; every code is checked for every system, so a code
                                // matching two systems appears under both and one matching none is
                                // left out.
                                if ((historyDtc.get(j).getVID() == historySysInfo.get(i).getVID())
                                        && (historyDtc.get(j).getSystemID() == historySysInfo.get(i).getSystemID())) {
                                    JSONObject dtcObj = new JSONObject();
                                    dtcObj.put("dtc", historyDtc.get(j).getDTC().trim());
                                    dtcObj.put("description", historyDtc.get(j).getDescription().trim());
                                    dtcObj.put("status", historyDtc.get(j).getStatus().trim());
                                    dtcObj.put("showsystem", historyDtc.get(j).getIsShowSystem());
                                    dtcArray.put(dtcObj);
                                    dtcNum++;
                                }
                            }
                        }
                        systemObj.put("dtcnumber", String.valueOf(dtcNum));
                        systemObj.put("dtcs", dtcArray);
                        sysList.put(systemObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            data.put("data", sysList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadRequest.setFault_code(data.toString());
        return uploadRequest;
    }

}
