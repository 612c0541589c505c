// Stand-in for the maker's download library (com.renvenix.common): one file to fetch.
package com.renvenix.common.net.download;

import android.content.Context;

import com.renvenix.common.net.http.CommParams;

public class DownloadRequest {
    public Context context;
    /** Sent as the query of the GET. */
    public CommParams params;
    public long fileSize;
    public String url;
    public String fileName;
    public String version;
    /** Directory the file is written to. */
    public String savePath;
    /** Continue a partial file with a Range request. */
    public boolean resumable;
    /** Set to stop the download; it then reports nothing more. */
    public volatile boolean cancelled;
}
