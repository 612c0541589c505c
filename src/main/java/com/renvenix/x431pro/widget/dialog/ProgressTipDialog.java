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

    private boolean bCanShowDialog = true;

    /** false keeps the dialog from showing until it is allowed again. */
    public void setbCanShowDialog(boolean canShow) {
        bCanShowDialog = canShow;
    }

    @Override
    public void show() {
        if (bCanShowDialog) {
            super.show();
        }
    }
}
