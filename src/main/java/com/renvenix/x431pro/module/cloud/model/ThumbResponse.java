/*
 * Typed reply of CloudApi.uploadPlateImage; data holds the thumb and url strings returned for the
 * uploaded plate image.
 */
package com.renvenix.x431pro.module.cloud.model;

public class ThumbResponse extends BaseResponse {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 3116641731327534055L;
    private ThumbUrlInfo data;

    public ThumbUrlInfo getData() {
        return data;
    }

    public void setData(ThumbUrlInfo data) {
        this.data = data;
    }
}
