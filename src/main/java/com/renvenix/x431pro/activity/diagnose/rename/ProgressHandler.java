/*
 * Moves the PDF save dialog's progress bar to the value carried in arg1 whenever a message with
 * what 121212 arrives, ignoring every other message.
 */
package com.renvenix.x431pro.activity.diagnose.rename;

import android.os.Handler;
import android.os.Message;

/**
 * 更新进度条
 */
final class ProgressHandler extends Handler {
    final PdfSaveDialog pdfSaveDialog;

    ProgressHandler(PdfSaveDialog pdfSaveDialog) {
        this.pdfSaveDialog = pdfSaveDialog;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 121212) {
            pdfSaveDialog.progressBar.setProgress(message.arg1);
        }

    }
}
