/*
 * Timer task that closes the given popup when the timer fires; a null popup makes the run do
 * nothing.
 */
package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.widget.dialog.ItemClickPopup;

import java.util.TimerTask;

final class DismissDialogTask extends TimerTask {
    final DiagnoseActivity activity;

    final ItemClickPopup dialog;

    DismissDialogTask(DiagnoseActivity activity, ItemClickPopup dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // run() executes on the Timer's own thread, not the main thread.
        if (dialog != null)
            dialog.dismiss();
    }
}
