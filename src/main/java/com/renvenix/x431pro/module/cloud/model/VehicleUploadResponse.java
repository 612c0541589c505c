package com.renvenix.x431pro.module.cloud.model;

/**
 * Reply of CloudApi.uploadVehicleInfo: code 0 when the record was stored.
 */
public class VehicleUploadResponse extends BaseResponse {
    private static final long serialVersionUID = 5993522711055385071L;
}
