package com.renvenix.x431pro.module.software.action;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.framework.common.converter.JsonConverter;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.x431pro.module.software.X431PadSoftUpdateResponse;
import com.renvenix.x431pro.module.software.model.AllSoftListResponse;
import com.renvenix.x431pro.module.software.model.PurchasedSoftListResponse;

/**
 * The software list service as the service-function screen uses it.
 */
public class SoftwareAction extends SoftRequester {

	public SoftwareAction(Context context) {
		super(context);
	}

	/** The software this product bought (and the free ones), with expiry dates. */
	public PurchasedSoftListResponse queryPurchasedSoftList(String serialNo, String lanId, String defaultLanId)
			throws CommException {
		X431PadSoftUpdateResponse update = getUpdateSoftList(serialNo, lanId, defaultLanId);
		PurchasedSoftListResponse response = new PurchasedSoftListResponse();
		response.setCode(update.getCode());
		response.setMessage(update.getMessage());
		response.setX431PadSoftList(update.getX431PadSoftList());
		return response;
	}

	/**
	 * The packages on sale of a type (0 reset functions). A good reply is kept under
	 * "resetInfo" + serialNo for parseAllSoftList.
	 */
	public AllSoftListResponse queryAllSoftList(String serialNo, String lanId, int softType) throws CommException {
		String json = latestJson(serialNo, lanId, softType);
		AllSoftListResponse response = parseAllSoftList(json, softType);
		if (response != null && response.getCode() == 0) {
			PreferencesManager.getInstance(context).put("resetInfo" + serialNo, json);
		}
		return response;
	}

	/** A list reply kept as JSON; null when there is none. */
	public static AllSoftListResponse parseAllSoftList(String json, int softType) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return JsonConverter.getInstance().fromJson(json, AllSoftListResponse.class);
	}
}
