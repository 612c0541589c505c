/*
 * Turns download events into install work and an outcome for the handler. Progress is kept on the
 * item, and a finished file is unpacked on the manager's executor. The result goes to the
 * manager's handler as MSG_DONE or MSG_FAILED. installPackage is a separate call that unpacks a
 * vehicle package into the serial folder and then registers it with CarIconManager. Both paths use
 * unzip, which counts an archive with no file entries as a failure.
 */
package com.renvenix.x431pro.openmatics.utils;

import android.content.Context;

import com.renvenix.common.net.download.DownloadListener;
import com.renvenix.common.net.download.DownloadRequest;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Follows a DownloadManager's download: keeps the item's progress, unpacks the finished zip into
 * the serial's Diagnostic/Configure/Download directory and reports the outcome to the handler.
 */
public class DownloadCallback implements DownloadListener {

    private final DownloadManager manager;

    public DownloadCallback(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(DownloadRequest request, long done, long total) {
        // An unknown or zero total is skipped, which avoids a division by zero. done*100 is
        // computed as a long before the int cast, so 512 of 2048 gives 25.
        if (total > 0) {
            manager.soft.setProgress((int) (done * 100 / total));
        }
    }

    @Override
    public void onSuccess(DownloadRequest request, final File file) {
        // Unpacking runs on the executor, off the download thread, and the handler message carries
        // the outcome back.
        manager.executor.execute(new Runnable() {
            @Override
            public void run() {
                String serialDir = PathUtils.getSerialDir(manager.serialNo);
                try {
                    // getSerialDir returns "" for a missing serial. Throwing here sends that case
                    // to MSG_FAILED instead of unpacking into the relative path "Diagnostic/...".
                    if (serialDir.length() == 0) {
                        throw new IOException("no serial number");
                    }
                    unzip(file, new File(serialDir + "Diagnostic/Configure/Download"));
                    // Setting 100 after the unpack means a completed install reads 100 even when
                    // no progress with a known total arrived.
                    manager.soft.setProgress(100);
                    manager.handler.sendEmptyMessage(DownloadManager.MSG_DONE);
                } catch (IOException e) {
                    DebugLog.logError("install of " + file + " failed: " + e);
                    manager.handler.sendEmptyMessage(DownloadManager.MSG_FAILED);
                }
            }
        });
    }

    @Override
    public void onFailure(DownloadRequest request, int code, String message) {
        DebugLog.logError("download of " + request.fileName + " failed: " + code + " " + message);
        manager.handler.sendEmptyMessage(DownloadManager.MSG_FAILED);
    }

    /**
     * Installs a downloaded vehicle package: unpacks its zip (entries PACKAGE/VERSION/...) into the
     * serial's folder and records that version with CarIconManager.updateCar, which counts it only
     * with its LICENSE.DAT. False when the zip can't be unpacked.
     */
    public static boolean installPackage(Context context, String serialNo, PayCardItem soft, File zip) {
        String serialPath = PathUtils.getSerialPath(serialNo);
        try {
            unzip(zip, new File(serialPath));
        } catch (IOException e) {
            DebugLog.logError("install of " + zip + " failed: " + e);
            return false;
        }
        // This runs only after a successful unzip. The package is registered at
        // serialPath/PACKAGE/VERSION.
        CarIconManager.getInstance(context).updateCar(serialNo, soft.getSoftPackageID(),
                serialPath + File.separator + soft.getSoftPackageID() + File.separator + soft.getVersionNo());
        return true;
    }

    private static void unzip(File zip, File target) throws IOException {
        // Each entry is copied to target/entryName. Directory entries only create folders and are
        // not counted.
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        int entries = 0;
        try {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry may come before any entry for its folder, so its parent folders are
                // made here.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, which ends this copy while
                    // the stream stays open for the next entry.
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                }
                entries++;
            }
        } finally {
            in.close();
        }
        // A file that is not a zip, or an empty one, yields no entries rather than an exception,
        // so it is reported as a failure here. An archive holding only directories fails as well.
        if (entries == 0) {
            throw new IOException("not a zip file: " + zip);
        }
    }
}
