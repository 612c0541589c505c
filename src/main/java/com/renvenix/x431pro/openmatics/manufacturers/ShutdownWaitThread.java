/*
 * Waits up to ten seconds for the download fragment's executor to finish, then posts
 * MSG_LOGGED_OUT. The message is sent even when the wait times out or is interrupted.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.os.Message;

import java.util.concurrent.TimeUnit;

final class ShutdownWaitThread extends Thread {
    final LogoutReceiver receiver;

    ShutdownWaitThread(LogoutReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        try {
            this.receiver.owner.executorService.awaitTermination(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message msg = this.receiver.owner.handler.obtainMessage(DownloadFragment.MSG_LOGGED_OUT, 0, 0);
        this.receiver.owner.handler.sendMessage(msg);
    }
}
