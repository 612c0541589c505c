/*
 * Sends activation and registration-date requests to the address kept under
 * ACTIVATION_SERVICE_URL. Each method puts a fresh request into the inherited request field, adds
 * properties, then calls the service; the methods are not synchronized and share that field.
 */
package com.renvenix.x431pro.module.upgrade.action;

import android.content.Context;

import com.renvenix.framework.config.ConfigKeys;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.x431pro.module.net.ActivateResponse;
import com.renvenix.x431pro.module.net.BaseNetService;
import com.renvenix.x431pro.module.upgradedata.ProductRegDateResult;

import java.util.List;

/**
 * Client of the device activation service.
 */
public class ActivationService extends BaseNetService {

	public ActivationService(Context context) {
		super(context);
	}

	/** Binds the serial number with its verification code; code 0 means activated. */
	public ActivateResponse activate(String serialNo, String venderCode, String verifyCode) throws CommException {
		request = createRequest("activate");
		request.addProperty("serialNo", serialNo);
		request.addProperty("venderCode", venderCode);
		request.addProperty("verifyCode", verifyCode);
		return call(getConfig(ConfigKeys.ACTIVATION_SERVICE_URL), ActivateResponse.class);
	}

	/** The registration dates of the serial numbers. */
	public ProductRegDateResult queryRegDates(List<String> serialNos) throws CommException {
		request = createRequest("queryProductRegDates");
		// Adds one serialNo property per entry in list order; an empty list adds none and a null
		// list throws NullPointerException.
		for (String serialNo : serialNos) {
			request.addProperty("serialNo", serialNo);
		}
		return call(getConfig(ConfigKeys.ACTIVATION_SERVICE_URL), ProductRegDateResult.class);
	}
}
