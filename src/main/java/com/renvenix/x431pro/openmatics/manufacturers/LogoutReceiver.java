/*
 * Reacts to a "logout" broadcast on behalf of a download fragment. It detaches and releases the
 * fragment's manager and shuts its executor down. It then posts MSG_LOGGED_OUT to the fragment's
 * handler, either at once or from a helper thread that waits for running tasks to end.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.renvenix.framework.config.PreferencesManager;

//注销广播接收者
final class LogoutReceiver extends BroadcastReceiver {
    final DownloadFragment owner;

    LogoutReceiver(DownloadFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("logout")) {
            this.owner.manager.callback = null;
            this.owner.manager.release();
            this.owner.executorService.shutdownNow();
            // Shutdown has begun but tasks are still running, so the wait happens on a separate
            // thread and onReceive does not block.
            if (this.owner.executorService.isTerminating()) {
                new ShutdownWaitThread(this).start();
            } else {
                Message msg = owner.handler.obtainMessage(DownloadFragment.MSG_LOGGED_OUT, 0, 0);
                owner.handler.sendMessage(msg);
            }
            if (PreferencesManager.getInstance(this.owner.mContext).getBoolean("enable_upload_downloadlog", false)) {
                owner.uploadDownloadLog();
            }
            if (!owner.isVisible()) {
                owner.handleLogout();
            }
        }
    }
}
