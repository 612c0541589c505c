/*
 * Shows the settings menu as five ZFMainView tiles, each drawn non-square and wired to this
 * activity's onClick. Only the home icon has a case in onClick, so it closes through
 * ActivityUtils, while taps on the tiles fall to the default branch. The Back key closes the same
 * way.
 */
package com.renvenix.x431pro.openmatics;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.widget.zfviews.ZFMainView;
import com.zf.zfsmartservice.R;

/**
 * Settings Activity
 *
 */
public class ZFSettingsActivity extends BaseActivity implements View.OnClickListener {

	private ZFMainView reportView, deviceView, accountView, pswView, versionView;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_main_settings_activity);
		setTitleResource(R.string.zf_main_settings_and_configuration_big);

		findViewById(R.id.zf_img_left_home).setOnClickListener(this);

		reportView = findViewById(R.id.zf_main_setting_report);
		deviceView = findViewById(R.id.zf_main_setting_device);
		accountView = findViewById(R.id.zf_main_setting_history);
		pswView = findViewById(R.id.zf_main_setting_psw);
		versionView = findViewById(R.id.zf_main_fun_settings_version);

		// Each tile is set non-square before it gets a listener.
		reportView.setSquare(false);
		deviceView.setSquare(false);
		accountView.setSquare(false);
		pswView.setSquare(false);
		versionView.setSquare(false);

		// All five tiles send clicks to onClick, which has no case for their IDs.
		reportView.setOnClickListener(this);
		deviceView.setOnClickListener(this);
		accountView.setOnClickListener(this);
		pswView.setOnClickListener(this);
		versionView.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of Back is consumed; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getAction() == KeyEvent.ACTION_DOWN) {
			ActivityUtils.getInstance();
			ActivityUtils.finishCurrentActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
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
