/*
 * Shows the software package the user picked and lets them pay either in a web page or with a
 * voucher code. After a successful payment it reports the user's entitlements to the server.
 * onCreate reads the PayCardItem and the already-bought package IDs from the Intent, chooses the
 * type value, fills the header, and builds the purchase page URL from the stored user id, device
 * serial and login name. Both buttons open a child screen under request code 100. onActivityResult
 * calls uploadEntitlements on a success state, which posts the item list through
 * OpenMaticsUploader, with PayWayCallback handling the reply.
 */
package com.renvenix.x431pro.openmatics;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.openmatics.utils.ServiceResetMapper;
import com.renvenix.x431pro.openmatics.upload.OpenMaticsUploader;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Activity used to choose pay way
 *
 */
public class ZFSelectPayWayActivity extends BaseActivity implements View.OnClickListener {
	private PayCardItem mPayCardItem;
	private ArrayList<String> buyItems;
	String url;
	private OpenMaticsUploader mUploader;
	private UploadCallback reportCallback;
	private ImageView zf_car_icon;
	private TextView zf_car_name, zf_car_desc;

	int retryCount = 0;

	/**
	 * Sent as the type query parameter and passed to both child screens; stays 2 unless onCreate
	 * changes it to 1.
	 */
	private String buyOrPurchase = "2";
	private boolean isReset = false;

    private ServiceResetMapper resetMapper;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zf_activity_select_pay_way);
		setTitleText(getString(R.string.zf_pay_production_upgrade));

		zf_car_icon = findViewById(R.id.zf_pay_car_icon);
		zf_car_name = findViewById(R.id.zf_pay_car_name);
		zf_car_desc = findViewById(R.id.zf_pay_car_desc);

		findViewById(R.id.zf_pay_buy_now).setOnClickListener(this);
		findViewById(R.id.zf_pay_voucher_code).setOnClickListener(this);

		mPayCardItem = (PayCardItem) getIntent().getSerializableExtra("data");
		buyItems = getIntent().getStringArrayListExtra("buyItems");
		// Without a package there is nothing to show or buy, so the screen closes before any field
		// that needs it is set.
		if(mPayCardItem == null){
			ActivityUtils.getInstance();
			ActivityUtils.finishCurrentActivity();
			return;
		}
		// A package already in buyItems switches the type to 1, e.g. buyItems [A, B] with package
		// B gives 1, while package C keeps 2.
		if(buyItems!=null && !StringUtils.isEmpty(mPayCardItem.getSoftPackageID())){
			if(buyItems.contains(mPayCardItem.getSoftPackageID())){
				buyOrPurchase = "1";
			}
		}

        resetMapper = new ServiceResetMapper();
        String item = mPayCardItem.getSoftPackageID();
        // An ID containing any of these markers is treated as the bundle and sets the type to 1
        // whatever buyItems holds, e.g. "RESETOIL_X" gives 1 even when it was never bought.
        if (item.contains("RESETOIL") || item.contains("RESETBLEED") ||
                item.contains("RESETBRAKE") || item.contains("RESETSAS") ||
                item.contains("EOBD2")) {
            isReset = true;
            buyOrPurchase = "1";
        }
		if(isReset)
		{
			// Bundle items get a fixed icon and name, and their description is looked up under the
			// key bundles instead of the package ID.
			zf_car_icon.setImageResource(R.drawable.reset_buy_blue);
			zf_car_name.setText("The Bundle");
			zf_car_desc.setText(resetMapper.getResetTitle(this, "bundles"));

				// The query joins user id, device serial and email with semicolons in one user
				// parameter, then adds lang, item and type; both branches build it the same way.
				String url1 = "user=id:" + PreferencesManager.getInstance(mContext).getString("user_id") + ";device:" +
				PreferencesManager.getInstance(mContext).getString("serialNo") + ";email:" + PreferencesManager.getInstance(mContext).getString("login_username") + 
				"&lang=" + VehicleUtils.getLanguage().toLowerCase() + "&item=id:" + mPayCardItem.getSoftPackageID()+
				"&type=" + buyOrPurchase;
        url = com.renvenix.x431pro.openmatics.utils.ServerConfig.baseUrl + "shop/in-app-purchase/?" + url1;
		}
		else{
			// The icon lookup key has spaces removed and is upper-cased, e.g. "Reset Oil" becomes
			// "RESETOIL".
			int softIconId = resetMapper.getBlueIconResId(mPayCardItem.getSoftPackageID().replaceAll(" ", "").toUpperCase());
			zf_car_icon.setImageResource(softIconId);
			String softName = "";
			// The name comes from the mapper for IDs containing RESET, falls back to the package's
			// own name when that is empty, and any EOBD in any letter case is shown as EOBD2.
			if(mPayCardItem.getSoftPackageID().contains("RESET")){
				softName = resetMapper.getResetName(mPayCardItem.getSoftPackageID());
			}
			if(StringUtils.isEmpty(softName)){
				softName = mPayCardItem.getSoftName();
			}
			if(softName.equalsIgnoreCase("EOBD")){
				softName = "EOBD2";
			}
			zf_car_name.setText(softName);
			zf_car_desc.setText(resetMapper.getResetTitle(this, mPayCardItem.getSoftPackageID()));

				String url1 = "user=id:" + PreferencesManager.getInstance(mContext).getString("user_id") + ";device:" +
				PreferencesManager.getInstance(mContext).getString("serialNo") + ";email:" + PreferencesManager.getInstance(mContext).getString("login_username") + 
				"&lang=" + VehicleUtils.getLanguage().toLowerCase() + "&item=id:" + mPayCardItem.getSoftPackageID()+
				"&type=" + buyOrPurchase;
        url = com.renvenix.x431pro.openmatics.utils.ServerConfig.baseUrl + "shop/in-app-purchase/?" + url1;
		}
		DebugLog.logVerbose("mUrl=" + url);
		// The callback is created here so it is ready before any upload can start from
		// onActivityResult.
		reportCallback = new PayWayCallback(ZFSelectPayWayActivity.this);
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.zf_pay_buy_now:{
				// The payment page gets the built URL along with the package ID, soft ID and type;
				// its result comes back under request 100.
				final Intent intent = new Intent(mContext, ZFPayWebViewActivity.class);
				intent.putExtra("title", "");
				intent.putExtra("url", url);
				intent.putExtra("softPackageID", mPayCardItem.getSoftPackageID());
				intent.putExtra("softId", mPayCardItem.getSoftId());
				intent.putExtra("buyOrPurchase", buyOrPurchase);
				startActivityForResult(intent, 100);
				break;
			}
			case R.id.zf_pay_voucher_code: {
                // The voucher screen receives the whole PayCardItem and the type, and it reports
                // back under the same request code as the web payment.
                final Intent intent = new Intent(mContext, ZFPointCardActivity.class);
				intent.putExtra("data", mPayCardItem);
				intent.putExtra("buyOrPurchase", buyOrPurchase);
				startActivityForResult(intent, 100);
				break;
			}
			default:
				break;
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DebugLog.logVerbose("onActivityResult requestCode=" + requestCode
				+ " ,resultCode=" + resultCode);
		switch (requestCode) {
			case 100: {
				// Canceled or failed child screens end here with no change.
				if (resultCode != RESULT_OK) {
					return;
				}
				// Any result carrying a state extra sets the PaySuccess preference, but the upload
				// runs only for states 0 and 1, e.g. state 2 sets the flag and uploads nothing.
				if (null != data && data.hasExtra("state")) {
					PreferencesManager.getInstance(mContext).put("PaySuccess", true);
					int payState = data.getIntExtra("state", 0);
					DebugLog.logVerbose("onActivityResult state=" + payState);
					if (payState == 0 || payState == 1) {
						LoadingDialog.show(mContext);
						uploadEntitlements();
					}
				}
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Builds {user, device: {entitlements, serial_no}}, where entitlements lists each ID in
	 * buyItems followed by the current package ID, e.g. buyItems [A] with package B gives [A, B].
	 * A package already in buyItems appears twice.
	 */
	final void uploadEntitlements() {
		try {

			JSONObject uploadJson = new JSONObject();
			uploadJson.put("user", PreferencesManager.getInstance(mContext).getString("user_id"));

			JSONArray pAry = new JSONArray();
			if (buyItems != null) {
                for (int i = 0; i < buyItems.size(); i++) {
                    pAry.put(buyItems.get(i));
                }
            }
			pAry.put(mPayCardItem.getSoftPackageID());
			JSONObject devicesJson = new JSONObject();
			devicesJson.put("entitlements", pAry);
			devicesJson.put("serial_no", PreferencesManager.getInstance(mContext).getString("serialNo"));

			uploadJson.put("device", devicesJson);
			DebugLog.logError("uploadAllDataToZF json="
					+ uploadJson.toString());
			// The uploader is created on first use and reused for later uploads from this screen.
			if (null == mUploader) {
				mUploader = new OpenMaticsUploader(mContext);
			}
			mUploader.uploadToUrl(com.renvenix.x431pro.openmatics.utils.ServerConfig.baseUrl + "report/user-capabilities/",
			 		 uploadJson.toString(), reportCallback);
			
		} catch (Exception e) {

			// JSON or upload-start errors are printed only, so the loading dialog shown before the
			// call is not dismissed by this method.
			e.printStackTrace();
		}
	}
}
