package com.renvenix.x431pro.activity.shop.model;

import com.renvenix.x431pro.module.net.BaseResponse;

/**
 * Reply of the shop statistics query: data is the count shown on the shop tile.
 */
public class ShopStatisticsResult extends BaseResponse {
    private static final long serialVersionUID = 8293522711055385001L;
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
