package com.renvenix.x431pro.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * A message popup. A button click reaches onButtonClick, which by default passes it to
 * onItemClick, which by default closes the popup.
 */
public class ItemClickPopup extends BaseOptionDialog {

    public ItemClickPopup(Context context) {
        super(context);
    }

    public ItemClickPopup(Context context, char style) {
        super(context);
    }

    /** cancelable: whether Back and a touch outside may close the popup. */
    public ItemClickPopup(Context context, String title, String message, boolean cancelable, byte style) {
        super(context);
        setTitleText(title);
        setMessageText(message);
        setCancelable(cancelable);
    }

    public void show(int titleId, int messageId) {
        show(getContext().getString(titleId), getContext().getString(messageId));
    }

    public void show(String title, String message) {
        setTitleText(title);
        setMessageText(message);
        show();
    }

    public void showMessage(int titleId, int messageId) {
        show(titleId, messageId);
    }

    public void showMessage(String title, String message) {
        show(title, message);
    }

    @Override
    public void onButtonClick(View view, int position) {
        onItemClick(view, position);
    }

    public void onItemClick(View view, int position) {
        dismiss();
    }

    public void onUpgradeItemClick(View view, int resId) {
        dismiss();
    }

    public void onHomeItemClick(View view, int resId) {
        dismiss();
    }
}
