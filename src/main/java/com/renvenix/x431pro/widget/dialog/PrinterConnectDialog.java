package com.renvenix.x431pro.widget.dialog;

import android.content.Context;

import com.zf.zfsmartservice.R;

/** Tells the user that printing failed and that the printer must be connected. */
public class PrinterConnectDialog extends BaseOptionDialog {

    public PrinterConnectDialog(Context context) {
        super(context);
        setTitleText(context.getString(R.string.print_connect_printer));
        setMessageText(context.getText(R.string.print_error_fail));
    }
}
