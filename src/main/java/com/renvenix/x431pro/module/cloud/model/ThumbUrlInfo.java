/*
 * Serializable pair of strings, thumb and url, carried as ThumbResponse.data after a plate image
 * upload; accessors store values unchanged and both start as null.
 */
package com.renvenix.x431pro.module.cloud.model;

import com.renvenix.x431pro.module.net.AbstractSerializable;

public final class ThumbUrlInfo extends AbstractSerializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 3256141731327534055L;
    private String thumb;
    private String url;

    public final String getThumb() {
        return thumb;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
