/*
 * Binds one PayCardItem to a renew button and, on click, passes that item to the fragment's
 * openPayWay.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.view.View;

import com.renvenix.x431pro.module.software.PayCardItem;

final class ServiceFunctionRenewClickListener implements View.OnClickListener {
	final ServiceFunctionFragment fragment;
	final PayCardItem softItem;

	ServiceFunctionRenewClickListener(ServiceFunctionFragment fragment, PayCardItem item) {
		this.fragment = fragment;
		this.softItem = item;
	}

	@Override
	public final void onClick(View view) {
		// Renewal uses the same payment screen as a first purchase.
		fragment.openPayWay(this.softItem);
	}
}
