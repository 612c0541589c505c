/*
 * Shows the service function menu under its title. Both the home icon and the Back key close
 * through ActivityUtils.finishCurrentActivity.
 */
package com.renvenix.x431pro.openmatics;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.zf.zfsmartservice.R;

/**
 * Service Function Activity
 *
 */
public class ZFServiceFunActivity extends BaseActivity implements View.OnClickListener {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_main_service_function_activity);
		setTitleResource(R.string.zf_main_service_function_big);
		findViewById(R.id.zf_img_left_home).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of Back is consumed; other keys and the key-up go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ActivityUtils.getInstance();
			ActivityUtils.finishCurrentActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The home icon is the only view with a handler, so every other click falls to the
			// default branch.
			case R.id.zf_img_left_home: {
				ActivityUtils.getInstance();
				ActivityUtils.finishCurrentActivity();
				break;
			}

			default:
				break;
		}
	}
}
