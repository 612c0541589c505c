/*
 * Wraps the product-upgrade SOAP service with two purchase calls and one query of the upgrade list
 * for a serial number. The purchase methods build their request in the inherited request field and
 * sign it with createSign. They send it through createTransport to the PRODUCT_UPGRADE_URL
 * endpoint and copy the reply's code and message into a BaseResponse. The query builds its own
 * SoapObject and envelope, signs it by encoding the concatenated property values, and parses the
 * reply into ProductBuyResult. In the purchase methods any exception ends as code -1.
 */
package com.renvenix.x431pro.module.upgrade;

import android.content.Context;

import com.c.a.e.c;
import com.renvenix.framework.config.ConfigKeys;
import com.renvenix.framework.utils.CLog;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.x431pro.config.PreferenceKeys;
import com.renvenix.x431pro.module.net.BaseNetService;
import com.renvenix.x431pro.module.net.BaseResponse;
import com.renvenix.x431pro.module.pay.model.ProductBuyResult;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.soap.SoapTransport;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 
 *产品升级及购买的接口service
 */
public final class ProductUpgradeService extends BaseNetService {

	public ProductUpgradeService(Context context) {
		super(context);
	}

	/**
	 * 购买单个软件
	 * 
	 * @param serialNo
	 *            序列号
	 * @param password
	 *            密码
	 * @param type
	 *            类型
	 * @param softId
	 *            单个软件id
	 * @param lanId
	 *            语言id
	 */
	public final BaseResponse purchaseSingleSoft(final String serialNo, final String password, final String type,
			final String softId, final String lanId) {
		BaseResponse response = new BaseResponse();
		String method = "singleBuyUpgrade";
		// request, transport and envelope are inherited fields that each purchase call overwrites,
		// so they hold only the latest call's objects.
		request = createRequest(method);
		request.addProperty("serialNo", serialNo);
		request.addProperty("password", password);
		request.addProperty("type", type);
		request.addProperty("softId", softId);
		request.addProperty("clientType", "android");
		request.addProperty("lanId", lanId);
		request.addProperty("apkType", "newApk");
		request.addProperty("apkBit", PreferenceKeys.apkBit);
		CLog.log("dev", "zfPurchaseSoft" + "  method=" + method);
		try {
			transport = createTransport(getConfig(ConfigKeys.PRODUCT_UPGRADE_URL), 30000);
			// The signature is computed from the finished request, so every property must be added
			// before this line.
			envelope = buildEnvelope(createSign(request), request);
			transport.call("", envelope);
			if (null != envelope) {
				SoapObject object = (SoapObject) envelope.getResponse();
				CLog.log("dev", "zfPurchaseSoft" + "  soapObject=" + object.toString());
				// A non-numeric code throws NumberFormatException, which the catch below turns
				// into -1; a reply code of "3" becomes response code 3 with the server's message.
				int code = Integer.valueOf(object.getPropertyAsString("code"));
				String errorMsg = object.getPropertyAsString("message");
				// Both branches store the server's code and message unchanged.
				if (code == 0) {
					response.setCode(0);// 收到应答
					response.setMessage(errorMsg);
				} else {
					response.setCode(code);
					response.setMessage(errorMsg);
				}
			} else {
				response.setCode(-1);// 未收到应答
				c.a("envelope is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -1 covers every exception here, including a missing or malformed code in the reply.
			response.setCode(-1);// 未收到应答
		}
		return response;

	}

	/**
	 * 购买所有软件
	 * 
	 * @param serialNo
	 *            序列号
	 * @param password
	 *            密码
	 */
	public final BaseResponse purchaseAllSoft(final String serialNo, final String password) {
		BaseResponse response = new BaseResponse();
		String method = "upgradeProduct";
		request = createRequest(method);
		request.addProperty("serialNo", serialNo);
		request.addProperty("password", password);
		// Unlike purchaseSingleSoft, type is fixed to the Integer 1, and no softId, client,
		// language or apk properties are sent.
		request.addProperty("type", Integer.valueOf(1));
		CLog.log("dev", "zfPurchaseSoftAll" + "  method=" + method);
		try {
			transport = createTransport(getConfig(ConfigKeys.PRODUCT_UPGRADE_URL), 30000);
			envelope = buildEnvelope(createSign(request), request);
			transport.call("", envelope);
			if (null != envelope) {
				SoapObject object = (SoapObject) envelope.getResponse();
				CLog.log("dev", "zfPurchaseSoftAll" + "  soapObject=" + object.toString());
				int code = Integer.valueOf(object.getPropertyAsString("code"));
				String errorMsg = object.getPropertyAsString("message");
				if (code == 0) {
					response.setCode(0);// 收到应答
					response.setMessage(errorMsg);
				} else {
					response.setCode(code);
					response.setMessage(errorMsg);
				}
			} else {
				response.setCode(-1);// 未收到应答
				c.a("envelope is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			response.setCode(-1);// 未收到应答
		}
		return response;
	}

	/**
	 * 获取指定序列号的产品在售软件升级信息
	 * 
	 * @param serialNo
	 *            指定序列号
	 */
	public final ProductBuyResult queryProductUpgradeList(String serialNo) {
		String serverURL = "";
		try {
			serverURL = getConfig(ConfigKeys.PRODUCT_UPGRADE_URL);
		} catch (CommException e1) {
			e1.printStackTrace();
		}
		// If the first lookup threw, serverURL is still empty and the lookup is tried once more,
		// outside the try.
		if (StringUtils.isEmpty(serverURL)) {
			serverURL = getConfig(ConfigKeys.PRODUCT_UPGRADE_URL);
		}
		ProductBuyResult result = null;
		try {
			Map<String, String> conditionsMap = new HashMap<String, String>();
			conditionsMap.put("serialNo", serialNo);
			conditionsMap.put("clientType", "android");
			// The language id is fixed here, while purchaseSingleSoft takes it as a parameter.
			conditionsMap.put("lanId", "18");
			conditionsMap.put("apkType", "newApk");
			conditionsMap.put("apkBit", PreferenceKeys.apkBit);
			SoapObject soapObject = new SoapObject("http://www.vendor.example", "landRoverbuyUpgradeList");
			StringBuilder signBuilder = new StringBuilder();
			// HashMap order is unspecified, but properties and signature text come from the same
			// iteration, so the signed string lists the values in the order they are sent.
			for (Map.Entry<String, String> entry : conditionsMap.entrySet()) {
				soapObject.addProperty(entry.getKey(), entry.getValue());
				signBuilder.append(entry.getValue());
			}
			String encodeStr = encode(signBuilder.toString());
			// The local envelope and transport shadow the inherited fields, so this method leaves
			// those fields untouched.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
			envelope.headerOut = encodeStr;
			envelope.bodyOut = soapObject;
			envelope.setOutputSoapObject(soapObject);
			SoapTransport transport = new SoapTransport(serverURL);
			transport.call("", envelope);
			result = parse(ProductBuyResult.class, envelope);
		} catch (Exception e) {
			// Any failure, including a parse error, yields a fresh result with code -1 instead of
			// null.
			result = new ProductBuyResult();
			result.setCode(-1);// 通信异常
		}
		return result;
	}
}
