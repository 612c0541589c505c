package com.renvenix.x431pro.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinner with a message, for work the user waits on. */
public class ProgressTipDialog extends ProgressDialog {

    public ProgressTipDialog(Context context, int messageId) {
        super(context);
        setMessage(context.getText(messageId));
        setCanceledOnTouchOutside(false);
    }
}
