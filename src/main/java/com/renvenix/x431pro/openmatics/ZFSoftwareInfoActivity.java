/*
 * Hosts SoftwareInfoFragment in the common fragment layout and hands it the Bundle from the Intent
 * extra bundle. The Back key opens MainActivity before closing through ActivityUtils.
 */
package com.renvenix.x431pro.openmatics;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.openmatics.manufacturers.SoftwareInfoFragment;
import com.zf.zfsmartservice.R;

public class ZFSoftwareInfoActivity extends BaseActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);
		// Adding the fragment only on a fresh start avoids a second copy after recreation, when
		// the restored fragment is already there.
		if (savedInstanceState == null) {
			addFragment(SoftwareInfoFragment.class.getName(),
					getIntent().getBundleExtra("bundle"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// MainActivity is started before the close, so Back leads there instead of to whatever
			// screen opened this one.
			startActivity(new Intent(mContext, MainActivity.class));
			ActivityUtils.getInstance();
			ActivityUtils.finishCurrentActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
