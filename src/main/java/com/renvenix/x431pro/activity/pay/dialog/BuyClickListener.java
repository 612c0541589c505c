package com.renvenix.x431pro.activity.pay.dialog;

import android.view.View;

/** The purchase dialog's buy button: go to payment. */
public class BuyClickListener implements View.OnClickListener {

    private final PurchaseDialog dialog;

    public BuyClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onPay();
    }
}
