package com.renvenix.x431pro.module.cloud.model;

import java.util.List;

/**
 * Reply of CloudApi.getRecordList; data holds one page of records, requested six per page.
 */
public class RecordListResult extends BaseResponse {
    private static final long serialVersionUID = 6993522711055385068L;
    private List<VehicleRecord> data;

    public List<VehicleRecord> getData() {
        return data;
    }

    public void setData(List<VehicleRecord> data) {
        this.data = data;
    }
}
