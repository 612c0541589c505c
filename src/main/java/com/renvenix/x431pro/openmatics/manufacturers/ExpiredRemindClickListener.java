/*
 * Handles the continue choice on the expired-package prompt: it stores the current time under
 * EXPIRED_TIME_REMIND plus the package ID, then opens the package through the owner's normal
 * selection flow.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.view.View;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.module.software.PayCardItem;

final class ExpiredRemindClickListener implements View.OnClickListener {
	final ManufacturerFragment owner;
	final PayCardItem softItem;

	ExpiredRemindClickListener(ManufacturerFragment owner, PayCardItem softItem) {
		this.owner = owner;
		this.softItem = softItem;
	}

	@Override
	public final void onClick(View view) {
		PreferencesManager.getInstance(owner.getActivity()).putLong(
				"EXPIRED_TIME_REMIND" + softItem.getSoftPackageID(),
				System.currentTimeMillis());
		owner.onSoftSelected(softItem.getSoftPackageID());
	}
}
