package com.renvenix.x431pro.activity.pay.dialog;

import android.view.View;

/** The purchase dialog's trial button: look up the orders. */
public class TrialClickListener implements View.OnClickListener {

    private final PurchaseDialog dialog;

    public TrialClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onWait();
    }
}
