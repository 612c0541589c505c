package com.renvenix.x431pro.module.software.action;

import android.content.Context;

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
		return latestList(serialNo, lanId, softType, AllSoftListResponse.class, "resetInfo");
	}

	/** A list reply kept as JSON; null when there is none. */
	public static AllSoftListResponse parseAllSoftList(String json, int softType) {
		return parseList(json, AllSoftListResponse.class);
	}
}
