/*
 * A popup whose button click closes the owner's loading dialog and opens device activation through
 * the owning fragment under request code 100, then runs the base click handling.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renvenix.x431pro.openmatics.ZFActivateDeviceActivity;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;

final class ManufacturerActivatePromptDialog extends ItemClickPopup {
	final ManufacturerFragment owner;

	ManufacturerActivatePromptDialog(ManufacturerFragment owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onButtonClick(View view, int position) {
		LoadingDialog.dismiss(owner.mContext);
		Intent intent = new Intent(owner.mContext, ZFActivateDeviceActivity.class);
		// The activity is started from the fragment, not from the popup, so the result is
		// delivered to that fragment.
		owner.startActivityForResult(intent, 100);
		super.onButtonClick(view, position);
	}
}
