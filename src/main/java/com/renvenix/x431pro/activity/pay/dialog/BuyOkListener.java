package com.renvenix.x431pro.activity.pay.dialog;

import android.view.View;

/** The purchase dialog's OK button: go to payment. */
public class BuyOkListener implements View.OnClickListener {

    private final PurchaseDialog dialog;

    public BuyOkListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onPay();
    }
}
