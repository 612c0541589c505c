package com.renvenix.x431pro.openmatics.utils;

import android.content.Context;
import android.os.Handler;

import com.renvenix.common.net.download.DownloadClient;
import com.renvenix.common.net.download.DownloadListener;
import com.renvenix.common.net.download.DownloadRequest;
import com.renvenix.common.net.http.CommParams;
import com.renvenix.framework.utils.locale.LocaleUtils;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.module.software.PayCardItem;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * One download of a device data package for a serial number. The caller fills the fields and
 * hears of the download: the home page's DownloadCallback unpacks interface firmware and then sends
 * handler MSG_DONE or MSG_FAILED; the package screens install vehicle packages with
 * DownloadCallback.installPackage before they show the row as done, or as failed.
 */
public class DownloadManager {

    /** Sent to handler once the package is installed. */
    public static final int MSG_DONE = 16;
    /** Sent to handler when the download or the install failed. */
    public static final int MSG_FAILED = 17;

    public String serialNo;
    public PayCardItem soft;
    public Handler handler;
    public Context context;
    /** Runs the install after the download, off the download thread. */
    public ThreadPoolExecutor executor;
    public DownloadClient client;
    /** Hears of the download that start() queues; LogoutReceiver clears it before release(). */
    public DownloadListener callback;
    /** The download start() queued last. */
    public DownloadRequest request;

    /** Queues soft's download from its url into the download folder, reported to callback. */
    public void start() {
        if (soft.getFileName() == null) {
            soft.setFileName(soft.getSoftPackageID() + "_" + soft.getVersionNo().replace(".", "_") + "_"
                    + LocaleUtils.getLanSuffix(soft.getLanId()) + ".zip");
        }
        CommParams params = new CommParams();
        params.put("serialNo", serialNo);
        params.put("versionDetailId", soft.getVersionDetailId());
        request = new DownloadRequest();
        request.context = context;
        request.params = params;
        request.fileSize = soft.getFileSize();
        request.url = soft.getUrl();
        request.fileName = soft.getFileName();
        request.version = soft.getVersionNo();
        request.savePath = PathUtils.getDownloadDir();
        client.listener = callback;
        client.addTask(request);
        client.start();
    }

    /** Cancels the queued or running download. */
    public void release() {
        if (request != null) {
            request.cancelled = true;
        }
    }
}
