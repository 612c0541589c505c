package com.renvenix.x431pro.widget.dialog;

import android.content.Context;

/** The tip dialog whose callback is named for its box: onCheckedChanged(button position, box state). */
public class CheckableTipDialog extends TipDialog {

    public CheckableTipDialog(Context context, char style) {
        super(context, style);
    }

    @Override
    public void onButtonClick(int position, boolean isChecked) {
        onCheckedChanged(position, isChecked);
    }

    public void onCheckedChanged(int index, boolean state) {
    }
}
