/*
 * Shows the installed app's versionName, read through PackageManager for this package, under a
 * title built from the settings and version strings.
 */
package com.renvenix.x431pro.openmatics;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LcTextView;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.zf.zfsmartservice.R;

/**
 * Version Information Activity
 *
 */
public class ZFVersionActivity extends BaseActivity {

	private LcTextView versionText;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_version_activity);
		// Only the version part has its line breaks replaced and is upper-cased; the settings
		// string and the separator stay as written.
		setTitleText(getString(R.string.zf_main_settings_and_configuration_big) + getString(R.string.zf_title_filter) + getString(R.string.zf_main_settings_version_information).replace("\n", " ").toUpperCase());
		
		versionText = findViewById(R.id.zf_version_txt);
		PackageInfo info;
		try {
			// Flags 0 request only the basic package info. If the lookup fails, the text keeps its
			// layout value and the stack trace is printed.
			info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			versionText.setText(getString(R.string.zf_version_v) + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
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
