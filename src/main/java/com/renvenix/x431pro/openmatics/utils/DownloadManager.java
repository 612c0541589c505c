package com.renvenix.x431pro.openmatics.utils;

import android.content.Context;
import android.os.Handler;

import com.renvenix.common.net.download.DownloadClient;
import com.renvenix.x431pro.module.software.PayCardItem;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * One download of a device data package for a serial number. The caller fills the fields; its
 * DownloadCallback installs the file and then sends handler MSG_DONE or MSG_FAILED.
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
}
