package com.renvenix.x431pro.module.software.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.framework.common.converter.JsonConverter;
import com.renvenix.framework.config.ConfigKeys;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.x431pro.module.net.BaseNetService;
import com.renvenix.x431pro.module.net.BaseResponse;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.module.software.DiagSoftBaseInfoResponse;
import com.renvenix.x431pro.module.software.X431PadSoftDownloadResponse;
import com.renvenix.x431pro.module.software.X431PadSoftUpdateResponse;

import java.util.List;

/**
 * Client of the software list service: the product's software, the packages on sale and
 * their latest versions, and the downloads.
 */
public class SoftRequester extends BaseNetService {

	public SoftRequester(Context context) {
		super(context);
	}

	/**
	 * The software this product may use (bought and free), latest versions. Synchronized with
	 * getDownloadSoftList: the home page runs both on one instance from two workers.
	 */
	public synchronized X431PadSoftUpdateResponse getUpdateSoftList(String serialNo, String lanId, String defaultLanId)
			throws CommException {
		request = createRequest("getUpdateSoftList");
		request.addProperty("serialNo", serialNo);
		request.addProperty("lanId", lanId);
		request.addProperty("defaultLanId", defaultLanId);
		X431PadSoftUpdateResponse response = call(getConfig(ConfigKeys.SOFT_SERVICE_URL), X431PadSoftUpdateResponse.class);
		if (response != null && response.getCode() == 0 && response.getX431PadSoftList() != null) {
			keepUpdateCount(serialNo, response.getX431PadSoftList());
		}
		return response;
	}

	/** The home page's upgrade badge: how many listed packages are newer than the installed ones. */
	private void keepUpdateCount(String serialNo, List<PayCardItem> list) {
		int count = 0;
		for (PayCardItem item : list) {
			if (StringUtils.isNewerVersion(item.getVersionNo(), installedVersion(context, serialNo, item.getSoftPackageID()))) {
				count++;
			}
		}
		PreferencesManager.getInstance(context).putInt("unupdateSoftwareNum", count);
		context.sendBroadcast(new Intent("unupgradeSoftNumChanged").setPackage(context.getPackageName()));
	}

	/** The newest installed version of a package of the serial, "" when it isn't installed. */
	public static String installedVersion(Context context, String serialNo, String softPackageId) {
		CarIcon local = CarIconManager.getInstance(context).getCarIconBySerialAndPackage(serialNo, softPackageId);
		return local != null && local.getIsDownload() ? local.getMaxversion() : "";
	}

	public X431PadSoftUpdateResponse queryUpdateSoftList(String serialNo, String lanId, String defaultLanId)
			throws CommException {
		return getUpdateSoftList(serialNo, lanId, defaultLanId);
	}

	/** The interface firmware downloads. */
	public synchronized X431PadSoftDownloadResponse getDownloadSoftList(String serialNo, String lanId, String defaultLanId)
			throws CommException {
		request = createRequest("getDownloadSoftList");
		request.addProperty("serialNo", serialNo);
		request.addProperty("lanId", lanId);
		request.addProperty("defaultLanId", defaultLanId);
		return call(getConfig(ConfigKeys.SOFT_SERVICE_URL), X431PadSoftDownloadResponse.class);
	}

	/**
	 * The packages on sale of a type (1 vehicle software, 0 reset functions). A good reply is
	 * kept under "carInfo" + serialNo for parseSoftList.
	 */
	public X431PadSoftDownloadResponse queryLatestSoftList(String serialNo, String lanId, int softType)
			throws CommException {
		return latestList(serialNo, lanId, softType, X431PadSoftDownloadResponse.class, "carInfo");
	}

	/** The packages on sale of a type, read as cls; a good reply is kept under keyPrefix + serialNo. */
	<T extends BaseResponse> T latestList(String serialNo, String lanId, int softType, Class<T> cls, String keyPrefix)
			throws CommException {
		request = createRequest("getLatestSoftList");
		request.addProperty("serialNo", serialNo);
		request.addProperty("lanId", lanId);
		request.addProperty("softType", String.valueOf(softType));
		String json = callJson(getConfig(ConfigKeys.SOFT_SERVICE_URL), X431PadSoftDownloadResponse.class, "x431PadSoftList");
		T response = parseList(json, cls);
		if (response != null && response.getCode() == 0) {
			PreferencesManager.getInstance(context).put(keyPrefix + serialNo, json);
		}
		return response;
	}

	/** A list reply kept as JSON, read as cls; null when there is none. */
	static <T> T parseList(String json, Class<T> cls) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return JsonConverter.getInstance().fromJson(json, cls);
	}

	/** A list reply kept as JSON; null when there is none. */
	public static X431PadSoftDownloadResponse parseSoftList(String json, int softType) {
		return parseList(json, X431PadSoftDownloadResponse.class);
	}

	public DiagSoftBaseInfoResponse getDiagSoftBaseInfo(String serialNo, String clientType, String lanId)
			throws CommException {
		request = createRequest("getDiagSoftBaseInfo");
		request.addProperty("serialNo", serialNo);
		request.addProperty("clientType", clientType);
		request.addProperty("lanId", lanId);
		return call(getConfig(ConfigKeys.SOFT_SERVICE_URL), DiagSoftBaseInfoResponse.class);
	}

	public X431PadSoftUpdateResponse getDiagSoftLatestInfoBySoftId(String serialNo, int softId, int lanId,
			int defaultLanId, String clientType) throws CommException {
		request = createRequest("getDiagSoftLatestInfoBySoftId");
		request.addProperty("serialNo", serialNo);
		request.addProperty("softId", String.valueOf(softId));
		request.addProperty("lanId", String.valueOf(lanId));
		request.addProperty("defaultLanId", String.valueOf(defaultLanId));
		request.addProperty("clientType", clientType);
		return call(getConfig(ConfigKeys.SOFT_SERVICE_URL), X431PadSoftUpdateResponse.class);
	}
}
