package com.renvenix.x431pro.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.zf.zfsmartservice.R;

/**
 * Asks for a text, filled in with content. Confirm calls onConfirm with the text and skip calls
 * onSkip; neither closes the dialog, the subclass dismisses it when it accepts.
 */
public abstract class InputDialog extends BaseOptionDialog {

    private final EditText input;

    public InputDialog(Context context, String title, String content) {
        super(context);
        setTitleText(title);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setText(content);
        if (content != null) {
            input.setSelection(content.length());
        }
        bodyLayout.addView(input);
        setNegativeButton(R.string.widget_skip, false, null);
        setPositiveButton(R.string.btn_confirm, false, null);
    }

    @Override
    public void onButtonClick(View view, int position) {
        if (position == BUTTON_POSITIVE) {
            onConfirm(input.getText().toString());
        } else if (position == BUTTON_NEGATIVE) {
            onSkip();
        }
    }

    public abstract void onConfirm(String text);

    public abstract void onSkip();
}
