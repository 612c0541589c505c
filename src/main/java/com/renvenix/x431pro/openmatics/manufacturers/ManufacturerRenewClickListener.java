package com.renvenix.x431pro.openmatics.manufacturers;

import android.view.View;

import com.renvenix.x431pro.module.software.PayCardItem;

final class ManufacturerRenewClickListener implements View.OnClickListener {
	final ManufacturerFragment owner;
	final PayCardItem softItem;

	ManufacturerRenewClickListener(ManufacturerFragment owner, PayCardItem softItem) {
		this.owner = owner;
		this.softItem = softItem;
	}

	@Override
	public final void onClick(View view) {
		// Renewing sends the expired item to the payment screen, the same as an unpurchased one.
		owner.startPayWay(softItem);
	}

}
