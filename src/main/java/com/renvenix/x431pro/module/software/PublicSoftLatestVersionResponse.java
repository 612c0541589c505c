/*
 * Response that wraps one version detail object for a public software item, stored and returned by
 * reference without any checks.
 */
package com.renvenix.x431pro.module.software;

import com.renvenix.x431pro.module.net.BaseResponse;

public class PublicSoftLatestVersionResponse extends BaseResponse {

    /**
     * Stays null until the setter runs, so callers reading the latest version need to handle a
     * missing detail.
     */
    private PublicSoftVersionDetail publicSoftLatestVersionDetail;

    public PublicSoftVersionDetail getPublicSoftLatestVersionDetail() {
        return publicSoftLatestVersionDetail;
    }

    public void setPublicSoftLatestVersionDetail(PublicSoftVersionDetail publicSoftLatestVersionDetail) {
        this.publicSoftLatestVersionDetail = publicSoftLatestVersionDetail;
    }
}
