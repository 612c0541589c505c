package com.renvenix.x431pro.activity.pay.dialog;

import android.content.Context;

import com.renvenix.x431pro.widget.dialog.BaseOptionDialog;

/**
 * The purchase dialog of the home page: a title, a message, and buttons whose listeners call
 * onPay (go to payment) or onWait (look up the orders).
 */
public class PurchaseDialog extends BaseOptionDialog {

    public PurchaseDialog(Context context, String title) {
        super(context);
        setTitleText(title);
    }

    public void setMessage(String message) {
        setMessageText(message);
    }

    public void setOkButton(int textId, BuyOkListener listener) {
        setPositiveButton(textId, true, listener);
    }

    public void setLeftButton(int textId, boolean dismiss, TrialClickListener listener) {
        setNegativeButton(textId, dismiss, listener);
    }

    public void setRightButton(int textId, boolean dismiss, BuyClickListener listener) {
        setPositiveButton(textId, dismiss, listener);
    }

    /** Shows the left and the right button side by side. */
    public void setTwoButtonStyle() {
        showCancel = true;
    }

    public void onPay() {
    }

    public void onWait() {
    }
}
