/*
 * Shows the coverage and support screen with buttons for email, telephone, website and home. Email
 * opens a chooser with a pre-filled recipient, website opens ZFWebViewActivity on a fixed page,
 * and home or back clears the activity stack through ActivityUtils.
 */
package com.renvenix.x431pro.openmatics;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.zf.zfsmartservice.R;

public class ZFCoverageActivity extends BaseActivity implements OnClickListener {

	/**
	 * Recipient placed in the EXTRA_EMAIL array of the send intent.
	 */
	private String supportEmail = "support@service.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_main_coverae_activity);
		setTitleText(R.string.zf_main_coverage_and_support_big);
		findViewById(R.id.zf_main_service_function_email).setOnClickListener(this);
		findViewById(R.id.zf_main_service_function_telephone).setOnClickListener(this);
		findViewById(R.id.zf_main_service_function_website).setOnClickListener(this);
		findViewById(R.id.zf_img_left_home).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not just close this screen; it clears the activities tracked by ActivityUtils.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ActivityUtils.getInstance();
			ActivityUtils.clearActivities();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zf_main_service_function_telephone:
			break;
		case R.id.zf_main_service_function_email:
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type limits the chooser to apps that handle email. The subject
			// and body are left empty for the user to fill in.
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { supportEmail });
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			intent.putExtra(Intent.EXTRA_TEXT, "");
			context.startActivity(Intent.createChooser(intent, context.getString(R.string.zf_share_choice_email_way)));
			break;
		case R.id.zf_main_service_function_website:
			Intent it = new Intent(context, ZFWebViewActivity.class);
			// The title is sent empty and the url extra names the page the web view loads.
			it.putExtra("title", "");
			it.putExtra("url", "https://support-portal.example/diagnostics/diagnostics-for-passenger-cars/");
			startActivity(it);
			break;
		case R.id.zf_img_left_home:
			// The home button has the same effect as the back key.
			ActivityUtils.getInstance();
			ActivityUtils.clearActivities();
		default:
			break;
		}
	}

}
