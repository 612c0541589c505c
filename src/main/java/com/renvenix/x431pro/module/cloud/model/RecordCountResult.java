package com.renvenix.x431pro.module.cloud.model;

/**
 * Reply of CloudApi.getRecordCount; data is the number of cloud records for the plate or VIN.
 */
public class RecordCountResult extends BaseResponse {
    private static final long serialVersionUID = 5993522711055385069L;
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
