/*
 * Purchase dialog that pays or waits: paying opens the payment URL given at construction through
 * the activity, while waiting issues request 1102 and then shows a loading dialog labelled with
 * the refreshing text.
 */
package com.renvenix.x431pro.activity;

import android.content.Context;

import com.renvenix.diagnosemodule.wiget.LoadDialog;
import com.renvenix.x431pro.activity.pay.dialog.PurchaseDialog;
import com.zf.zfsmartservice.R;

final class PaymentWaitCallbackAlt extends PurchaseDialog {
	final HomePageActivity activity;
	final String paymentUrl;
	
	PaymentWaitCallbackAlt(HomePageActivity activity, Context context, String key, String paymentUrl) {
		super(context, key);
		this.activity = activity;
		this.paymentUrl = paymentUrl;
	}

	/* (non-Javadoc)
	 * @see com.renvenix.x431pro.activity.pay.dialog.PurchaseDialog#onPay()
	 */
	@Override
	public final void onPay() {
		// The stored URL is handed to openPaymentPage unchanged.
		this.activity.openPaymentPage(this.paymentUrl);
	}

	/* (non-Javadoc)
	 * @see com.renvenix.x431pro.activity.pay.dialog.PurchaseDialog#onWait()
	 */
	@Override
	public final void onWait() {
		// Same as PaymentWaitCallback, except the request is made with the flag true.
		this.activity.request(1102, true);
		LoadDialog.show(this.activity.context, this.activity.getString(R.string.pull_to_refresh_refreshing_label));
	}

}
