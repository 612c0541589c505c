// Stand-in for the maker's download library (com.renvenix.common): what a download reports, on the download thread.
package com.renvenix.common.net.download;

import java.io.File;

public interface DownloadListener {
    void onProgress(DownloadRequest request, long done, long total);

    void onSuccess(DownloadRequest request, File file);

    void onFailure(DownloadRequest request, int code, String message);
}
