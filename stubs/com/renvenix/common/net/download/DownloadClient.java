// Stand-in for the maker's download library (com.renvenix.common): fetches queued files over HTTP, one at a time, reporting progress.
package com.renvenix.common.net.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.Map;

public class DownloadClient {
    private static DownloadClient instance;
    public DownloadListener listener;
    private final LinkedList<DownloadRequest> queue = new LinkedList<DownloadRequest>();
    private Thread worker;

    public static synchronized DownloadClient getInstance() {
        if (instance == null) {
            instance = new DownloadClient();
        }
        return instance;
    }

    public synchronized void addTask(DownloadRequest request) {
        queue.add(request);
    }

    /** Starts the queued downloads on a worker thread, unless one is running. */
    public synchronized void start() {
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadRequest next;
                while ((next = poll()) != null) {
                    download(next);
                }
            }
        }, "DownloadClient");
        worker.start();
    }

    /** The next task; when there is none the worker ends, so start() makes a new one. */
    private synchronized DownloadRequest poll() {
        DownloadRequest next = queue.poll();
        if (next == null) {
            worker = null;
        }
        return next;
    }

    void download(DownloadRequest request) {
        DownloadListener l = listener;
        File file = new File(request.savePath, request.fileName);
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            if (request.params != null) {
                for (Map.Entry<String, String> e : request.params.getParams().entrySet()) {
                    query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
            String url = request.url + (query.length() == 0 ? "" : (request.url.contains("?") ? "&" : "?") + query);
            file.getParentFile().mkdirs();
            long start = request.resumable && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int status = conn.getResponseCode();
            if (status != 200 && status != 206) {
                if (l != null) {
                    l.onFailure(request, status, conn.getResponseMessage());
                }
                return;
            }
            if (status == 200) {
                start = 0;
            }
            long total = start + conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, start > 0);
            byte[] buf = new byte[8192];
            long done = start;
            int n;
            try {
                while (!request.cancelled && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (l != null) {
                        l.onProgress(request, done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (l != null && !request.cancelled) {
                l.onSuccess(request, file);
            }
        } catch (IOException e) {
            if (l != null) {
                l.onFailure(request, -400, e.toString());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
