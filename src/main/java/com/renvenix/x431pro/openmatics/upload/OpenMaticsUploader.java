/*
 * Builds JSON bodies for user registration and diagnostic results and queues them for upload.
 * uploadToServer and uploadToUrl wrap a payload in a task that runs on the executor. Each task
 * calls requestAccessToken on that worker thread; it stores the token type and value in static
 * ServerConfig fields and then calls the task's callback directly, and that callback performs the
 * POST. A relative action is posted to the configured base URL with an Authorization header, while
 * an absolute URL is posted as given. The caller's UploadCallback runs on the worker thread, not
 * on the thread that queued the upload.
 */
package com.renvenix.x431pro.openmatics.upload;

import android.content.Context;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.gmap.map.logic.model.LocationPoint;
import com.renvenix.golo3.util.TaskExecutor;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.net.BaseNetModule;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.openmatics.data.RegisterInfo;
import com.renvenix.x431pro.openmatics.data.UploadModel;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.openmatics.utils.ServerConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上传在此类进行
 * 
 */
public class OpenMaticsUploader extends BaseNetModule {
	public TaskExecutor executor;
	/**
	 * The upload callbacks read this context through their task to reach UploadCache.
	 */
	Context context;
	public String userId;

	public OpenMaticsUploader(Context context) {
		super(context);
		this.context = context;
		// The executor is looked up by this class's simple name; work queued on it runs off the
		// calling thread.
		executor = TaskExecutor.getInstance(OpenMaticsUploader.class.getSimpleName());
		// Read once here; buildUserJson sends this value, so a later change to the stored user_id
		// does not reach this instance.
		userId = PreferencesManager.getInstance(context).get("user_id");
	}

	/**
	 * 上传数据到服务器
	 * 
	 * @param json
	 *            上传数据的json
	 * @param action
	 *            上传操作的动作
	 * @param callback
	 *            上传结果的回调
	 * @throws Exception
	 */
	public final void uploadToServer(String json, String action,
			UploadCallback callback) throws Exception {
		// Runs asynchronously. The task first fetches an access token, then POSTs json to
		// ServerConfig.baseUrl plus action; a cached full URL goes back to its own address.
		if (action.startsWith("http")) {
			uploadToUrl(action, json, callback);
			return;
		}
		// Returns at once; the token request and the POST happen later on the executor thread.
		executor.execute(new EndpointUploadTask(this, action, json, callback));
	}

	/**
	 * 上传数据到某个http url
	 * 
	 * @param url
	 *            http url
	 * @param json
	 *            上传数据的json
	 * @param callback
	 *            上传结果的回调
	 * @throws Exception
	 */
	public final void uploadToUrl(String url, String json,
			UploadCallback callback) throws Exception {
		// Queued like an endpoint upload, but its callback posts to url as given and sets no
		// Authorization header.
		executor.execute(new UrlUploadTask(this, url, json, callback));
	}

	/**
	 * Returns a fixed sample shaped as
	 * {"make":"TOYOTA","dtcs":[{"name":"P1001"},{"name":"P1002"}],"sas_reset":true,"success":true,"user":...},
	 * where the user is read from GDApplication at the time of the call.
	 */
	public static JSONObject buildSampleJson() throws JSONException {
		JSONObject sJson = new JSONObject();
		JSONArray dtcs = new JSONArray();
		JSONObject firstDtc = new JSONObject();
		firstDtc.put("name", "P1001");
		dtcs.put(firstDtc);
		JSONObject secondDtc = new JSONObject();
		secondDtc.put("name", "P1002");
		dtcs.put(secondDtc);
		sJson.put("make", "TOYOTA");
		sJson.put("dtcs", dtcs);
		sJson.put("sas_reset", true);
		sJson.put("success", true);
		sJson.put("user", GDApplication.getCurrentUser());
		return sJson;
	}

	/*
	 * 构造用户注册信息
	 */
	public final JSONObject buildUserJson(RegisterInfo oReg, LocationPoint oLocation) {
		JSONObject oRes = new JSONObject();
		// A JSONException is only printed; the result can then lack the "user" key, because oUser
		// is attached last.
		try {
			JSONObject oUser = new JSONObject();
			oUser.put("name", oReg.getmFirstName());
			oUser.put("surname", oReg.getmFamilyName());
			oUser.put("email", oReg.getmEmail());
			oUser.put("phone", oReg.getmPhone());
			oUser.put("company", oReg.getmGarage());
			oUser.put("country", oReg.getmCountry());
			oUser.put("postcode", oReg.getmPostCode());
			// Without a location, gps is sent as an empty string rather than left out.
			if (oLocation != null) {
				oUser.put("gps", oLocation.toSimpleString());
			} else {
				oUser.put("gps", "");
			}

			oUser.put("user_id", userId);
			oRes.put("user", oUser);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oRes;
	}

	/*
	 * 构造诊断信息
	 */
	public static String buildDiagnosticJson(UploadModel diagnosticModel) {
		// A null model yields "{}", the text of an empty JSON object.
		JSONObject oRes = new JSONObject();
		if (diagnosticModel == null) {
			return oRes.toString(); // 返回空字串
		}
		// Result shape:
		// {"general-info":{...,"ident-info":[...]},"operation-details":{system,routine,protocol},"operation-result":{"dtcs":[...],"parts":[...]}}.
		// Any exception stops the building, and the sections attached so far are returned.
		try {
			JSONObject oGeneralInfoJson = new JSONObject();
			oGeneralInfoJson.put("user_id", diagnosticModel.getUser_id());
			oGeneralInfoJson.put("serial_no", diagnosticModel.getSerial_no());
			oGeneralInfoJson.put("vin", diagnosticModel.getVin());
			oGeneralInfoJson.put("make", diagnosticModel.getMake());
			oGeneralInfoJson.put("model", diagnosticModel.getModel());
			oGeneralInfoJson.put("function", diagnosticModel.getFunction());

			JSONArray oIdentJsonList = new JSONArray();
			// A null list gives an empty ident-info array; each entry sends getName as type and
			// getMake as value.
			if (diagnosticModel.getIdentInfos() != null)
				for (int i = 0; i < diagnosticModel.getIdentInfos().size(); i++) {
					JSONObject oIdentJson = new JSONObject();
					oIdentJson.put("type", diagnosticModel.getIdentInfos()
							.get(i).getName());
					oIdentJson.put("value", diagnosticModel.getIdentInfos()
							.get(i).getMake());
					oIdentJsonList.put(oIdentJson);
				}
			oGeneralInfoJson.put("ident-info", oIdentJsonList);
			oRes.put("general-info", oGeneralInfoJson);

			JSONObject oOperationDetailsInfoJson = new JSONObject();
			oOperationDetailsInfoJson.put("system",
					diagnosticModel.getSystem());
			oOperationDetailsInfoJson.put("routine",
					diagnosticModel.getRoutine());
			oOperationDetailsInfoJson.put("protocol",
					diagnosticModel.getProtocol());
			oRes.put("operation-details", oOperationDetailsInfoJson);

			JSONObject oOperationResultInfoJson = new JSONObject();
			JSONArray oDTCsList = new JSONArray();

			// Each DTC becomes {name: title, desc: context, state: status}; e.g. two codes give a
			// two-element array, and a null list gives an empty one.
			if (diagnosticModel.getDtcs() != null)
				for (int i = 0; i < diagnosticModel.getDtcs().size(); i++) {
					JSONObject oDTCJson = new JSONObject();
					oDTCJson.put("name", diagnosticModel.getDtcs().get(i)
							.getTitle());
					oDTCJson.put("desc", diagnosticModel.getDtcs().get(i)
							.getContext());
					oDTCJson.put("state", diagnosticModel.getDtcs().get(i)
							.getStatus());
					oDTCsList.put(oDTCJson);
				}
			oOperationResultInfoJson.put("dtcs", oDTCsList);

			JSONArray oPartsList = new JSONArray();
			// Parts follow the same pattern and carry name and make.
			if (diagnosticModel.getParts() != null)
				for (int i = 0; i < diagnosticModel.getParts().size(); i++) {
					JSONObject oPartJson = new JSONObject();
					oPartJson.put("name", diagnosticModel.getParts().get(i)
							.getName());
					oPartJson.put("make", diagnosticModel.getParts().get(i)
							.getMake());
					oPartsList.put(oPartJson);
				}
			oOperationResultInfoJson.put("parts", oPartsList);
			oRes.put("operation-result", oOperationResultInfoJson);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return oRes.toString();
	}

	/*
	 * 获取访问令牌，结果通过回调返回
	 */
	static void requestAccessToken(UploadCallback listener) {
		// Runs synchronously on the caller's thread, which for the upload tasks is the executor
		// worker, and calls listener exactly once before returning.
		HttpURLConnection urlConnection = null;
		try {
			// 安装https证书
			PlatformTrustManager.install();
			// A client-credentials form body; only the secret is URL-encoded, so clientId and
			// serviceHost are sent exactly as stored.
			String body = "grant_type=" + "client_credentials" + "&client_id="
					+ ServerConfig.clientId + "&client_secret="
					+ URLEncoder.encode(ServerConfig.clientSecret, "UTF-8")
					+ "&resource=" + ServerConfig.serviceHost;
			// tokenUrl is followed directly by tenantId and then "/oauth2/token?api-version=1.0";
			// no separator is inserted between the first two.
			String url = ServerConfig.tokenUrl + ServerConfig.tenantId + "/"
					+ "oauth2/token?api-version=1.0";

			URL urlStr = new URL(url);
			DebugLog.logVerbose("upload url=" + url);
			urlConnection = (HttpURLConnection) urlStr
					.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(30 * 1000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
			urlConnection.setRequestProperty("Charset", "UTF-8");
			// Counts chars, which equals the bytes that writeBytes sends only while the body is
			// ASCII, because writeBytes keeps just the low byte of each char.
			urlConnection.setRequestProperty("Content-Length",
					String.valueOf(body.length()));
			urlConnection.setRequestProperty("User-Agent",
					"SX1-Mobile-App");
			DataOutputStream wr = new DataOutputStream(
					urlConnection.getOutputStream());
			wr.writeBytes(body);
			wr.flush();
			wr.close();

			int status_code = urlConnection.getResponseCode();
			urlConnection.getHeaderFields();
			StringBuffer strBuff = new StringBuffer();
			String inline;
			// An error status has its body on getErrorStream, so the stream is chosen by status,
			// and either one can be read without throwing.
			BufferedReader resultBuff = new BufferedReader(
					new InputStreamReader(
							status_code < 400 ? urlConnection.getInputStream()
									: urlConnection.getErrorStream(), "UTF-8"));
			while ((inline = resultBuff.readLine()) != null) {
				strBuff.append(inline).append("\n");
			}
			resultBuff.close();
			DebugLog.logVerbose("status_code=" + status_code);
			// An error reply, e.g. to wrong credentials, carries no token and reports failure with "1".
			if (status_code >= 400) {
				throw new IOException("token request refused: " + status_code);
			}
			String result = strBuff.toString();
			// A body that is not a JSON object throws JSONException and ends in onFailed like any
			// other error.
			JSONObject jReqResultObject = new JSONObject(result);
			// tokenType holds token_type, later used as the Authorization scheme, e.g. "Bearer"
			// + " " + access token.
			ServerConfig.tokenType = jReqResultObject
					.optString("token_type");
			// optString returns "" for a missing field, so a reply without access_token still
			// counts as success, with an empty token.
			ServerConfig.accessToken = jReqResultObject
					.optString("access_token");
			// Both fields are set before the listener runs, so the upload callbacks read this
			// token.
			listener.onSuccess("0", null);
		} catch (Exception e) {
			e.printStackTrace();
			// The token fields keep their earlier values here, because both are assigned only
			// after a successful parse.
			listener.onFailed("1", null);
		} finally {
			// Releases the connection and its streams, also when an exception skipped the closes.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

}
