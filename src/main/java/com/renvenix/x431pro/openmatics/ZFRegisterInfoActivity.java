/*
 * Collects a user's registration details (garage, first name, family name, country, postcode and
 * phone) and passes them as a RegisterInfo to ZFRegisterActivity for the next step. onCreate binds
 * the six inputs and the submit button. onClick checks the fields in order and stops at the first
 * empty one with a toast naming it. onActivityResult passes a successful result for request 100
 * back to this activity's caller and finishes, so the caller sees the outcome of the whole
 * registration flow.
 */
package com.renvenix.x431pro.openmatics;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.openmatics.data.RegisterInfo;
import com.renvenix.x431pro.widget.ClearEditText;
import com.zf.zfsmartservice.R;

/**
 * 注册信息 Activity
 */
public class ZFRegisterInfoActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText garageEdit, firstNameEdit, familyNameEdit, countryEdit, postcodeEdit, phoneEdit;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_register_activity_info);
		initWindowStyle();
		initTitleBar();
		findViewById(R.id.zf_register_user_btn).setOnClickListener(this);

		garageEdit = findViewById(R.id.zf_reigster_garage);
		firstNameEdit = findViewById(R.id.zf_reigster_first_name);
		familyNameEdit = findViewById(R.id.zf_reigster_family_name);
		countryEdit = findViewById(R.id.zf_reigster_country);
		postcodeEdit = findViewById(R.id.zf_reigster_postcode);
		phoneEdit = findViewById(R.id.zf_reigster_phone_number);

		findViewById(R.id.zf_register_user_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.zf_register_user_btn) {
			String garage = garageEdit.getText().toString();
			// Fields are checked top to bottom and only the first empty one is reported; the toast
			// is the field's label joined to the not-null text.
			if (StringUtils.isEmpty(garage)) {
				NToast.shortToast(mContext, getString(R.string.zf_register_garage) + getString(R.string.zf_register_not_null));
				return;
			}
			String firstName = firstNameEdit.getText().toString();
			if (StringUtils.isEmpty(firstName)) {
				NToast.shortToast(mContext, getString(R.string.zf_register_first_name) + getString(R.string.zf_register_not_null));
				return;
			}
			String familyName = familyNameEdit.getText().toString();
			if (StringUtils.isEmpty(familyName)) {
				NToast.shortToast(mContext, getString(R.string.zf_register_family_name) + getString(R.string.zf_register_not_null));
				return;
			}
			String country = countryEdit.getText().toString();
			if (StringUtils.isEmpty(country)) {
				// The country field is reported with the areas label rather than a
				// register-specific one.
				NToast.shortToast(mContext, getString(R.string.mine_tv_areas) + getString(R.string.zf_register_not_null));
				return;
			}
			String postcode = postcodeEdit.getText().toString();
			if (StringUtils.isEmpty(postcode)) {
				NToast.shortToast(mContext, getString(R.string.zf_post_code) + getString(R.string.zf_register_not_null));
				return;
			}
			String phone = phoneEdit.getText().toString();
			if (StringUtils.isEmpty(phone)) {
				NToast.shortToast(mContext, getString(R.string.zf_register_phone_number) + getString(R.string.zf_register_not_null));
				return;
			}
			// The last three constructor arguments are empty strings here; ZFRegisterActivity
			// receives the object under the extra key info.
			RegisterInfo registerInfo = new RegisterInfo(garage, firstName, familyName, country, postcode, phone, "", "", "");
			// Request code 100 must match the check in onActivityResult, or a completed
			// registration would not be passed on.
			startActivityForResult(new Intent(mContext, ZFRegisterActivity.class).putExtra("info", registerInfo), 100);
		}
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 100 is forwarded, with ZFRegisterActivity's data Intent
		// handed on unchanged; on any other result this form stays open for correction.
		if (resultCode == RESULT_OK && requestCode == 100) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of Back is consumed; it closes through ActivityUtils instead of the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ActivityUtils.getInstance();
			ActivityUtils.finishCurrentActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
