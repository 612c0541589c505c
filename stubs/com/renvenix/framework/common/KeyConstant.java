// Stand-in for the maker's configuration keys (com.renvenix.framework): paths under the server_url setting, read through ConfigManager.getUrl.
package com.renvenix.framework.common;

import com.renvenix.framework.config.ConfigKeys;

public final class KeyConstant {
    /** Plain download of diagnostic software. */
    public static final String DOWNLOAD_URL = ConfigKeys.DIAG_SOFT_URL;
    /** Resumable download: the same path; the client resumes with a Range header. */
    public static final String DOWNLOAD_URL_RESUMABLE = ConfigKeys.DIAG_SOFT_URL;

    private KeyConstant() {
    }
}
