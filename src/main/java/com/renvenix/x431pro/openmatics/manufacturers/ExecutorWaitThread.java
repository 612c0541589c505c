/*
 * Waits up to 10 seconds for the owning download fragment's executor to terminate, then closes the
 * loading dialog and posts MSG_LEFT with arg1 set to 1 to the fragment's handler.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.os.Message;

import com.renvenix.x431pro.widget.dialog.LoadingDialog;

import java.util.concurrent.TimeUnit;

final class ExecutorWaitThread extends Thread {
    final DownloadFragment owner;

    ExecutorWaitThread(DownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.executorService.awaitTermination(10 * 1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LoadingDialog.dismiss(owner.mContext);
        Message msg = owner.handler.obtainMessage(DownloadFragment.MSG_LEFT, 1, 0);
        owner.handler.sendMessage(msg);
    }
}
