/*
 * Test screen whose buttons each send a fixed sample payload through one OpenMaticsUploader. Most
 * buttons call uploadToServer with a path under "usage/", and two post to full report URLs with
 * uploadToUrl. One button fetches a token by running AuthRunnable on the uploader's executor, and
 * one goes through requestData and doInBackground to unbind an email. Every upload reports to the
 * same InterfaceTestCallback. onCreate also starts a map location client whose results go to
 * LocationCallback, and the back key opens MainActivity and then closes the activities.
 */
package com.renvenix.x431pro.openmatics;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.framework.network.http.CommException;
import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.gmap.map.location.BaseLocationClient;
import com.renvenix.gmap.map.location.MapLocationClient;
import com.renvenix.gmap.map.logic.model.MapCallback;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.module.report.action.UnbindEmailApi;
import com.renvenix.x431pro.openmatics.data.RegisterInfo;
import com.renvenix.x431pro.openmatics.upload.AuthRunnable;
import com.renvenix.x431pro.openmatics.upload.OpenMaticsUploader;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.zf.zfsmartservice.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZFInterfaceTestActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * One callback instance receives the outcome of every upload started from this screen.
	 */
	private UploadCallback uploadCallback;
	private OpenMaticsUploader uploader;
	MapCallback location;
	private MapLocationClient mapClient;
	long startTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.zf_test_activity);
    	
    	// The uploader is created before the click listeners are attached, so every button handler
    	// can rely on it.
    	uploader = new OpenMaticsUploader(this);
    	
    	findViewById(R.id.unbind_email).setOnClickListener(this);
    	findViewById(R.id.zf_interface_test_token).setOnClickListener(this);
    	findViewById(R.id.zf_interface_test_eobd_read).setOnClickListener(this);
    	findViewById(R.id.zf_interface_test_reset_angle).setOnClickListener(this);
    	findViewById(R.id.zf_interface_test_reset_bms).setOnClickListener(this);
    	findViewById(R.id.zf_interface_test_reset_brake).setOnClickListener(this);
    	findViewById(R.id.zf_interface_test_reset_dpf).setOnClickListener(this);
    	findViewById(R.id.zf_interface_test_reset_oil).setOnClickListener(this);
    	findViewById(R.id.zf_interface_test_bleed_reset).setOnClickListener(this);
    	findViewById(R.id.zf_interface_test_userInfo).setOnClickListener(this);
    	findViewById(R.id.zf_interface_submit_pay_state).setOnClickListener(this);
    	findViewById(R.id.zf_interface_submit_all_state).setOnClickListener(this);
    	uploadCallback = new InterfaceTestCallback(this);
    	startTime = System.currentTimeMillis();
    	mapClient = new MapLocationClient();
		mapClient.listener = new LocationCallback(this);
		BaseLocationClient locationClient = mapClient;
		// Field access resolves by the reference's static type, so this writes the context field
		// declared in BaseLocationClient.
		locationClient.context = this;
		locationClient.start();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
    		// Back always opens MainActivity first and then calls finishAll and exitApp.
    		startActivity(new Intent(context, MainActivity.class));
			ActivityUtils.finishAll();
			ActivityUtils.exitApp();
			return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onClick(View view) {
		// JSONObject.put throws the checked JSONException, so the whole switch sits in one try.
		// Any failure in a case, including one from the uploader, only prints a stack trace and
		// ends the click.
		try {
			switch (view.getId()) {
			case R.id.zf_interface_test_userInfo:
				// Fixed sample registration data: buildUserJson gets null as its second argument,
				// and the result is posted to the registration-info path.
				RegisterInfo info = new RegisterInfo("testshop1","alex", "sample", "USA", "110", "10000000000", "test500", "123456", "tester@mail.example");
				JSONObject userObject = uploader.buildUserJson(info, null);
				uploader.uploadToServer(userObject.toString(), "usage/registration-info", uploadCallback);
				break;
			case R.id.zf_interface_test_token:
				// The token request runs on the uploader's executor rather than on the click
				// thread.
				uploader.executor.execute(new AuthRunnable(uploader));
				break;
			case R.id.unbind_email:
				// doInBackground answers id 91 with an UnbindEmailApi request.
				requestData(91);
				break;
				
			case R.id.zf_interface_test_eobd_read:
				// Nothing is sent for this button.
				break;

			case R.id.zf_interface_test_reset_angle:
				// The angle reset sends the uploader's own sample JSON instead of a payload built
				// here.
				uploader.uploadToServer(OpenMaticsUploader.buildSampleJson().toString(), "usage/sas_reset", uploadCallback);
				break;
				
			case R.id.zf_interface_test_bleed_reset:
				JSONObject bleedObject = new JSONObject();
				bleedObject.put("make", "TOYOTA");
				bleedObject.put("routine", "bleed reset");
				bleedObject.put("success", true);
				// The user field takes uploader.userId as it is at click time.
				bleedObject.put("user", uploader.userId);
				uploader.uploadToServer(bleedObject.toString(), "usage/bleed_reset", uploadCallback);
				break;
			// The battery details go in a nested object under "battery" rather than in a parts
			// array.
			case R.id.zf_interface_test_reset_bms:
				JSONObject bmsObject = new JSONObject();
				bmsObject.put("make", "TOYOTA");
				bmsObject.put("auto_scan", false);
				bmsObject.put("system", "ABS");
				JSONObject batteryObject = new JSONObject();
				batteryObject.put("current", true);
				batteryObject.put("make", "Bosch");
				batteryObject.put("capacity", "70Ah");
				batteryObject.put("serial", "972290000001");
				bmsObject.put("battery", batteryObject);
				bmsObject.put("success", true);
				bmsObject.put("user", uploader.userId);
				uploader.uploadToServer(bmsObject.toString(), "usage/bms_reset", uploadCallback);
				break;
				
			// The brake, DPF and oil payloads share the make, auto_scan, system, success and user
			// keys. All three add a "parts" array of name objects, and DPF and oil also add a
			// "parameters" array.
			case R.id.zf_interface_test_reset_brake:
				JSONObject brakeObject = new JSONObject();
				brakeObject.put("make", "TOYOTA");
				brakeObject.put("auto_scan", false);
				brakeObject.put("system", "Parking brake");
				brakeObject.put("rourine", "brake caliper function");
				JSONArray brakeArray = new JSONArray();
				JSONObject leftPadObject = new JSONObject();
				leftPadObject.put("name", "front left pad");
				leftPadObject.put("make", "Boach");
				brakeArray.put(leftPadObject);
				JSONObject rightPadObject = new JSONObject();
				rightPadObject.put("name", "front right pad");
				rightPadObject.put("make", "Boach");
				brakeArray.put(rightPadObject);
				brakeObject.put("parts", brakeArray);
				brakeObject.put("success", true);
				brakeObject.put("user", uploader.userId);
				uploader.uploadToServer(brakeObject.toString(), "usage/brake_reset", uploadCallback);
				break;
			case R.id.zf_interface_test_reset_dpf:
				JSONObject dpfObject = new JSONObject();
				dpfObject.put("make", "TOYOTA");
				dpfObject.put("auto_scan", false);
				dpfObject.put("system", "Parking brake");
				JSONArray dpfArray = new JSONArray();
				JSONObject dpfFilterObject = new JSONObject();
				dpfFilterObject.put("name", "DPF filter");
				dpfFilterObject.put("make", "Boach");
				dpfArray.put(dpfFilterObject);
				JSONObject dpfSensorObject = new JSONObject();
				dpfSensorObject.put("name", "Diffeential sensor");
				dpfSensorObject.put("make", "Boach");
				dpfArray.put(dpfSensorObject);
				dpfObject.put("parts", dpfArray);
				JSONArray dpfParameters = new JSONArray();
				JSONObject dpfSootObject = new JSONObject();
				dpfSootObject.put("soot_mass", "0g");
				dpfParameters.put(dpfSootObject);
				dpfObject.put("parameters", dpfParameters);
				dpfObject.put("success", true);
				dpfObject.put("user", uploader.userId);
				
				uploader.uploadToServer(dpfObject.toString(), "usage/dpf_reset", uploadCallback);
				break;
			case R.id.zf_interface_test_reset_oil:
				JSONObject oilObject = new JSONObject();
				oilObject.put("make", "TOYOTA");
				oilObject.put("auto_scan", false);
				oilObject.put("system", "Automatic reset");
				oilObject.put("options", "Oil reset minor service");
				JSONArray oilArray = new JSONArray();
				JSONObject engineOilObject = new JSONObject();
				engineOilObject.put("name", "Oil");
				engineOilObject.put("brand", "Mobil1");
				oilArray.put(engineOilObject);
				JSONObject oilFilterObject = new JSONObject();
				oilFilterObject.put("name", "Oil Filter");
				oilFilterObject.put("brand", "Bosch");
				oilArray.put(oilFilterObject);
				oilObject.put("parts", oilArray);
				JSONArray oilParameters = new JSONArray();
				JSONObject oilSootObject = new JSONObject();
				oilSootObject.put("soot_mass", "0g");
				oilParameters.put(oilSootObject);
				oilObject.put("parameters", oilParameters);
				oilObject.put("success", true);
				oilObject.put("user", uploader.userId);
				
				uploader.uploadToServer(oilObject.toString(), "usage/oil_reset", uploadCallback);
				break;	
			// This case and the next take user and device from stored preferences (user_id,
			// serialNo) rather than from the uploader. Both post to a full URL built from
			// ServerConfig.baseUrl.
			case R.id.zf_interface_submit_pay_state:
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("user", PreferencesManager.getInstance(context).getString("user_id"));
				jsonObject.put("item", "SF-BMS-RESET");
				jsonObject.put("voucher", "v123456");
				jsonObject.put("device", PreferencesManager.getInstance(context).getString("serialNo"));
				jsonObject.put("success", true);
				// uploadToUrl takes the URL first and the body second, the reverse of
				// uploadToServer's body-then-path order.
				uploader.uploadToUrl(com.renvenix.x431pro.openmatics.utils.ServerConfig.baseUrl + "report/voucher-activation/", jsonObject.toString(),uploadCallback);
				break;
			case R.id.zf_interface_submit_all_state:
				JSONObject allObject = new JSONObject();
				allObject.put("user", PreferencesManager.getInstance(context).getString("user_id"));
				// Example payload: {"user": <user_id>, "properties": {"entitlements":
				// ["SF-BLEED-RESET", "SF-OIL-RESET", "SF-BRAKE-RESET"], "serial-no": <serialNo>}}.
				JSONArray entitlements = new JSONArray();
				entitlements.put("SF-BLEED-RESET");
				entitlements.put("SF-OIL-RESET");
				entitlements.put("SF-BRAKE-RESET");
				JSONObject properties = new JSONObject();
				properties.put("entitlements", entitlements);
				properties.put("serial-no", PreferencesManager.getInstance(context).getString("serialNo"));
				allObject.put("properties", properties);
				uploader.uploadToUrl(com.renvenix.x431pro.openmatics.utils.ServerConfig.baseUrl + "report/user-capabilities/", allObject.toString(),uploadCallback);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public Object doInBackground(int id) throws CommException {
		switch (id) {
		case 90:
			try {
				JSONArray resultArray = new JSONArray();
				JSONObject firstDtc = new JSONObject();
				firstDtc.put("name", "P1001");
				firstDtc.put("desc", "can1 fault data");
				firstDtc.put("state", "current");
				resultArray.put(firstDtc);
				JSONObject secondDtc = new JSONObject();
				secondDtc.put("name", "P1002");
				secondDtc.put("desc", "can2 fault data");
				secondDtc.put("state", "history");
				resultArray.put(secondDtc);
				// Breaking skips case 91, so a successful id 90 never sends the unbind request.
				break;
			} catch (Exception e) {
				// on failure fall through to the request below
			}

		case 91:
			// Only case 90 has a try, so a CommException from this request propagates to the
			// caller of doInBackground.
			return new UnbindEmailApi(context).request();
		default:
			break;
		}
		return super.doInBackground(id);
	};
	
}
