/*
 * Lets a first-time user say whether they already own a device, with the "isRegister" intent extra
 * choosing the flow. Outside registration, the zfIsFirstRun preference is set to true, "yes" leads
 * to MainActivity, and the back key opens MainActivity before closing all activities. During
 * registration, "yes" hands off to the registration form and back only closes everything. "No"
 * checks connectivity and either opens a web page in ZFWebViewActivity or shows a popup built from
 * the no-internet layout.
 */
package com.renvenix.x431pro.openmatics;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.zf.zfsmartservice.R;

/**
 * 初次使用app 选择机器
 *
 */
public class ZFHasOrNotDeviceActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The popup is built on the first offline "no" click and reused afterwards, so its listeners
	 * are attached only once.
	 */
	PopupWindow notInternetPopup; 
	// 进入app 首次选择 需要调用注册接口
	private boolean isRegister = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.zf_acount_choice_activity);
    	if (getIntent() != null && getIntent().getExtras() != null) {
    		isRegister = getIntent().getBooleanExtra("isRegister", true);
		}
        if (!isRegister) {
        	PreferencesManager.getInstance(this).putBoolean("zfIsFirstRun", true);
		}
    	initViews();
    	
    	findViewById(R.id.btn_have_device_yes).setOnClickListener(this);
    	findViewById(R.id.btn_have_device_no).setOnClickListener(this);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_have_device_yes:
			// During registration, "yes" continues to ZFRegisterInfoActivity, whose result (the new
			// account) goes to the login screen that asked for it; otherwise it returns to MainActivity
			// and the existing activities are finished afterwards.
			if (isRegister) {
				startActivity(new Intent(context, ZFRegisterInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				// Only this screen finishes, and breaking here skips finishAll and exitApp below.
				// That leaves the activity that started this one alive to receive the forwarded
				// result.
				finish();
				break;
			} else {
				startActivity(new Intent(context, MainActivity.class));
			}
			ActivityUtils.finishAll();
			ActivityUtils.exitApp();
			break;
		case R.id.btn_have_device_no:
			// Online means an active network exists, reports connected and is in state CONNECTED.
			// A missing service or no active network counts as offline.
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isNetConnected;
			if (manager != null) {
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					isNetConnected = networkInfo.getState() == State.CONNECTED;
				} else {
					isNetConnected = false;
				}
			} else {
				isNetConnected = false;
			}
			if (isNetConnected) {   // 有网络
				Intent intent = new Intent(context, ZFWebViewActivity.class);
    			intent.putExtra("title", "");
    			intent.putExtra("url", "https://aftermarket.example/go/en/diagnostics/diagnostics-for-passenger-cars/");
    			startActivity(intent);
			} else {  // 没有网络
				if (notInternetPopup == null) {
					View notInternetView = LayoutInflater.from(context).inflate(R.layout.zf_not_internet_window, null);
					notInternetPopup = new PopupWindow(notInternetView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					notInternetPopup.setTouchable(true);
					notInternetPopup.setFocusable(true);
					notInternetPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));	//设置背景透明
					// With a transparent background and outside touches enabled, a tap outside the
					// popup dismisses it.
					notInternetPopup.setOutsideTouchable(true);
					notInternetPopup.setAnimationStyle(android.R.style.Animation_Dialog);
					notInternetPopup.update();//刷新状态
					notInternetPopup.setOnDismissListener(new PopupDismissListener(this));//退出的监听
					notInternetView.setOnClickListener(new DismissClickListener(this));
				}
				notInternetPopup.showAsDropDown(anchorView, 0, 0);
			}
			break;

		default:
			break;
		}
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // During registration no new screen is started, so back only closes all activities.
            if (!isRegister) {
				startActivity(new Intent(context, MainActivity.class));
			}
    		ActivityUtils.finishAll();
			ActivityUtils.exitApp();
			return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
