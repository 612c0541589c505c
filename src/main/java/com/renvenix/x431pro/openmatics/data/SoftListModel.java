/*
 * Response holding a list of software entries, typed only as Object, under the getX431PadSoftList
 * accessors.
 */
package com.renvenix.x431pro.openmatics.data;

import com.renvenix.x431pro.module.net.BaseResponse;

import java.util.List;

/**
 * 软件列表
 */

public class SoftListModel extends BaseResponse {

    /**
     * Stays null until the setter is called or the response is filled in.
     */
    private List<Object> diagSoftBaseInfoList;

    public List<Object> getX431PadSoftList() {
        return diagSoftBaseInfoList;
    }

    public void setX431PadSoftList(List<Object> diagSoftBaseInfoList) {
        this.diagSoftBaseInfoList = diagSoftBaseInfoList;
    }
}
