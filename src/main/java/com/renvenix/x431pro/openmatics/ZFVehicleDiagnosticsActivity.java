/*
 * Hosts ManufacturerFragment with an empty Bundle under an upper-case, single-line title.
 */
package com.renvenix.x431pro.openmatics;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.openmatics.manufacturers.ManufacturerFragment;
import com.zf.zfsmartservice.R;

public class ZFVehicleDiagnosticsActivity extends BaseActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);

		// Line breaks in the string become spaces, e.g. "Vehicle\nDiagnostics" becomes "VEHICLE
		// DIAGNOSTICS".
		setTitleText(getString(R.string.zf_main_vehicle_diagnostics).replaceAll("\n"," ").toUpperCase());

		// The fragment is added only on a fresh start, because after recreation the restored
		// fragment is already attached.
		if (savedInstanceState == null) {
			Bundle bundle = new Bundle();
			addFragment(ManufacturerFragment.class.getName(), bundle);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getAction() == KeyEvent.ACTION_DOWN) {
			ActivityUtils.getInstance();
			ActivityUtils.finishCurrentActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
