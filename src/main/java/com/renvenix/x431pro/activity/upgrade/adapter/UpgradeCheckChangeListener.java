/*
 * Copies a row check box's state into its PayCardItem on every change, then notifies the adapter's
 * callback through onSelectionChanged.
 */
package com.renvenix.x431pro.activity.upgrade.adapter;

import android.widget.CompoundButton;

import com.renvenix.x431pro.module.software.PayCardItem;

final class UpgradeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final UpgradeListAdapter adapter;
	final PayCardItem item;
	
	UpgradeCheckChangeListener(UpgradeListAdapter adapter, PayCardItem item) {
        this.adapter = adapter;
        this.item = item;
    }
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		item.setChecked(isChecked);
		adapter.callback.onSelectionChanged();
	}
	
}
