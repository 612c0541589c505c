/*
 * Builds a new AlertDialog with a title, a message and confirm and cancel buttons on each show
 * call, and turns button clicks into calls to the overridable hooks. The int variants read
 * resource text and take a cancelable flag. The String variants are always cancelable. Closing the
 * dialog with Back or an outside touch calls none of the hooks.
 */
package com.renvenix.x431pro.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zf.zfsmartservice.R;

/**
 * A title, a message, a confirm and a cancel button. Subclasses override either pair of callbacks:
 * confirm fires onConfirm() and onPositiveClick(), cancel fires onCancel() and onNegativeClick().
 */
public abstract class BaseConfirmDialog {

    public BaseConfirmDialog() {
    }

    /** cancelable: whether Back and a touch outside may close the dialog without an answer. */
    public void showDialog(Context context, int titleId, int messageId, boolean cancelable) {
        // getText keeps any styling in the string resources, which getString would drop.
        open(context, context.getText(titleId), context.getText(messageId), cancelable);
    }

    public void show(Context context, int titleId, int messageId, boolean cancelable) {
        showDialog(context, titleId, messageId, cancelable);
    }

    public void showDialog(Context context, String title, String message) {
        open(context, title, message, true);
    }

    public void show(Context context, String title, String message) {
        open(context, title, message, true);
    }

    public void showMessageDialog(Context context, String title, String message) {
        open(context, title, message, true);
    }

    private void open(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        // A new dialog is built on each call, so one instance can be shown several times; the
        // button closes the dialog itself after its listener returns.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // onConfirm always runs before onPositiveClick, and onCancel before
                        // onNegativeClick.
                        onConfirm();
                        onPositiveClick();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onCancel();
                        onNegativeClick();
                    }
                })
                .show();
    }

    public void onConfirm() {
    }

    public void onCancel() {
    }

    public void onPositiveClick() {
    }

    public void onNegativeClick() {
    }
}
