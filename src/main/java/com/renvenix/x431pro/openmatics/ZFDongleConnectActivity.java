/*
 * Shows a connect screen in one of two modes, picked from the launching intent. With a "dongle"
 * extra it shows the dongle text and image and hides the selector field. Otherwise it shows the
 * Bluetooth text and image and leaves the field visible. The next button and the back key both
 * start another activity and then call ActivityUtils.finishAll and exitApp, so this screen never
 * returns to the activity stack beneath it.
 */
package com.renvenix.x431pro.openmatics;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LcButton;
import android.widget.LcTextView;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.ClearEditText;
import com.zf.zfsmartservice.R;

/**
 * 绑定dongle 页面
 *
 */
public class ZFDongleConnectActivity extends BaseActivity implements View.OnClickListener{
	private LcTextView titleText;
	private LcTextView tipsText;
	private LcButton nextButton;
	private ClearEditText dongleSelect;
	
	private ImageView connectImage;
	// 蓝牙模式 或者 dongle模式  
	private boolean bluetoothMode = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.zf_connect_dongle_activity);
    	initViews();
    	// setContentView must run before these lookups; otherwise they return null and the setters
    	// below fail.
    	titleText = (LcTextView) findViewById(R.id.tv_dongle_connect);
    	tipsText = (LcTextView) findViewById(R.id.tv_dongle_connect_tips);
    	connectImage = (ImageView) findViewById(R.id.zf_connect_dongle_img);
    	nextButton = (LcButton) findViewById(R.id.btn_register_dongle_next);
    	dongleSelect = (ClearEditText) findViewById(R.id.zf_select_dongle);
    	
    	nextButton.setOnClickListener(this);
    	
    	if (getIntent() != null && getIntent().hasExtra("dongle")) {
    		bluetoothMode = false;
    		titleText.setText(R.string.zf_dongle_connect);
    		tipsText.setText(R.string.zf_dongle_connect_tips);
    		connectImage.setImageResource(R.drawable.zf_main_connect);
    		dongleSelect.setVisibility(View.GONE);
		} else {
			bluetoothMode = true;
			titleText.setText(R.string.zf_dongle_bluetooth_connect);
    		tipsText.setText(R.string.zf_dongle_bluetooth_connect_tips);
    		connectImage.setImageResource(R.drawable.zf_main_bluetooth);
    		dongleSelect.setVisibility(View.VISIBLE);
		}
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_register_dongle_next:
			// A visible field means Bluetooth mode, which goes on to MainActivity. In dongle mode
			// the screen relaunches itself without the "dongle" extra, so the new instance opens
			// in Bluetooth mode.
			if (dongleSelect.getVisibility() == View.VISIBLE) {
				startActivity(new Intent(context, MainActivity.class));
				ActivityUtils.finishAll();
				ActivityUtils.exitApp();
			} else {
				startActivity(new Intent(context, ZFDongleConnectActivity.class));
				ActivityUtils.finishAll();
				ActivityUtils.exitApp();
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
    		startActivity(new Intent(context, MainActivity.class));
			ActivityUtils.finishAll();
			ActivityUtils.exitApp();
			return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
