/*
 * Activates a diagnostic device serial number for the logged-in user and then fetches its
 * registration date before leaving the screen. A click on the next button checks the serial and
 * code inputs and the login state, then starts the activation request; doInBackground builds the
 * network call and onSuccess or onFailure handle the reply. A successful activation is written to
 * RtuInfo, the SerialNumber table and the preferences, and a second request then looks up the
 * registration date. goToNextPage picks the exit route from the fromRegister value read out of the
 * launching intent.
 */
package com.renvenix.x431pro.openmatics;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.physics.utils.RegDateManager;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.caricon.CarIconManager;
import com.renvenix.x431pro.module.net.ActivateResponse;
import com.renvenix.x431pro.module.rtu.RtuInfo;
import com.renvenix.x431pro.module.upgrade.action.ActivationService;
import com.renvenix.x431pro.module.upgradedata.ProductRegDate;
import com.renvenix.x431pro.module.upgradedata.ProductRegDateResult;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.utils.db.SerialNumber;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.utils.db.manager.DaoManager;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;

public class ZFActivateDeviceActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener {
	/**
	 * Ids passed to request and matched in doInBackground, onSuccess and onFailure to tell the
	 * activation call from the registration-date lookup.
	 */
	private final int activateRequestCode = 2301;
	private final int getTimeRequestCode = 2302;

	/**
	 * Server reply codes from the activation response; only some of them have a case in onSuccess,
	 * and the rest only close the loading dialog.
	 */
	private final int errorCodeUnauthorized = 401;
	private final int errorProductNotExists = 405;
	private final int errorServer = 500;
	// 没有销售记录
	private final int errorNoSalesRecord = 650;
	// 产品已注册
	private final int errorRegistered = 651;
	private final int errorVerificationLimit = 652;
	// 验证码错误
	private final int errorVerCodeWrong = 655;
	// 用户code错误
	private final int errorVendorCodeWrong = 656;
	private final int errorAccountLimit = 658;
	// 产品被别的用户绑定
	private final int errorRegisteredByOthers = 659;
	// 产品配置信息为空
	private final int errorConfigNull = 660;

	/**
	 * 序列号 ClearEditText
	 */
	ClearEditText serialNumberInput;
	/**
	 * 注册码 ClearEditText
	 */
	ClearEditText registerCodeInput;
	/**
	 * 下一步Button
	 */
	Button nextButton;
	/**输入的用户名*/
	String userName;
	/**输入的密码*/
	String password;
	/** * 输入序列号 */
	String inputSerialNo;
	/**
	 * vendorCode
	 */
	String vendorCode = "86X";
	/**
	 * 注册码
	 */
	String registerCode;

	/**
	 * Serial that was selected before this activation, first read from the serialNo preference.
	 * After a successful activation its database row is deselected so that only the new serial is
	 * marked as selected.
	 */
	private String currentSerialNo;

	/**
	 * Set in onCreate; read when the activation reply is handled.
	 */
	private SerialNumberDao serialNumberDao;
	/**
	 * 0：注册界面 1：首页 2：登陆成功跳转
	 */
	private int fromRegister;

	/**
	 * Holds the vendor code, login state, user id and the serialNo, carSerialNo, heavydutySerialNo
	 * and carAndHeavydutySerialNo keys that activation rewrites.
	 */
	private PreferencesManager settings;

	/**
	 * Performs both network calls, one for activation and one for the registration-date query.
	 */
	private ActivationService activationService;
	/**用户购买的产品列表*/
	private List<SerialNumber> allSerialNumbers;
	/**车辆类型用户购买的列表*/
	private List<SerialNumber> infoList;
	/**
	 * 获取到的序列前缀
	 */
	private String serialNoPrefix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zf_activate_dongle_activity);
		initTitleBar();
		initBaseViews();

		this.getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_ADJUST_PAN | LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 获取传递的fromRegister类型
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// The default 3 is used when extras exist without the key, and the field stays 0 when
			// there are no extras. Either way goToNextPage treats it like the registration case.
			fromRegister = extras.getInt("FromRegister", 3);
			userName=extras.getString("UserName", "");
			password=extras.getString("PassWord", "");
		}
		activationService = new ActivationService(this);
		settings = PreferencesManager.getInstance(context);
		// Replaces the field's initial value, so activation always sends the stored vendor code.
		vendorCode = settings.get("venderCode");
		serialNoPrefix=settings.get("serialNo_Prefix");
		serialNumberInput = (ClearEditText) findViewById(R.id.zf_reigster_sn);
		registerCodeInput = (ClearEditText) findViewById(R.id.zf_reigster_code);
		nextButton = (Button) findViewById(R.id.btn_register_dongle_next);
		currentSerialNo = settings.get("serialNo");
		serialNumberDao = DaoManager.getInstance(context).daoSession.serialNumberDao;
		FileUtils.listFiles(PathUtils.getBackupPath()).size();
		nextButton.setOnClickListener(this);
		// The focus listener is registered only on the registration-code field.
		registerCodeInput.setOnFocusChangeListener(this);
		registerCodeInput.setOnEditorActionListener(new ActivateEditorActionListener(this));
		serialNumberInput.addTextChangedListener(new SerialNoWatcher(this));
		registerCodeInput.addTextChangedListener(new RegisterCodeWatcher(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Object doInBackground(int id) throws CommException {
		// Runs each of the two calls this screen requests; any other id goes to the base class.
		switch (id) {
		case activateRequestCode:
			return activationService.activate(inputSerialNo, vendorCode,
					registerCode);
		case getTimeRequestCode:
			List<String> piList = new ArrayList<String>();
			// Reads the preference after onSuccess has stored the newly activated serial under
			// this key, so the lookup is for the new device.
			piList.add(settings.get("serialNo"));
			return activationService.queryRegDates(piList);
		default:
			break;
		}
		return super.doInBackground(id);
	}

	@Override
	public void onSuccess(int id, Object result) {
		switch (id) {
		case activateRequestCode:
			// A null reply closes the dialog without a message.
			if (result == null) {
				LoadingDialog.hideLoading(this);
			} else {
				ActivateResponse response = (ActivateResponse) result;
				if (response.getCode() == 0) {
					ToastUtils.showShort(ZFActivateDeviceActivity.this, R.string.activate_joint_succeed);
					// 保存序列号和激活标记
					RtuInfo rtuInfo = new RtuInfo(context, inputSerialNo);
					rtuInfo.userName = userName;
					rtuInfo.userPassword = password;
					rtuInfo.activated = true;
					rtuInfo.save();
					/**
					 * 1.把当前选择的序列号状态设置为不展示的车
					 * 2.如果输入的序列号已存在于数据库中，则更新状态为展示的车和已绑定的车
					 * 3.如果输入的序列号不存在，则增加一条序列号到数据库中 并设置为展示的车和已绑定的车
					 */
					List<SerialNumber> targetSerialList = serialNumberDao.queryBuilder()
							.where(SerialNumberDao.Properties.SerialNo.eq(currentSerialNo)).list();
					// Only the first matching row is changed if the serial appears more than once.
					if (targetSerialList.size() > 0) {
						SerialNumber serialNumber = targetSerialList.get(0);
						serialNumber.isSelected = false;
						serialNumberDao.update(serialNumber);
					}
					targetSerialList = serialNumberDao.queryBuilder()
							.where(SerialNumberDao.Properties.SerialNo.eq(inputSerialNo)).list();
					// An existing row for the new serial is updated in place, so activating the
					// same serial again does not add a second row.
					if (targetSerialList.size() > 0) {
						SerialNumber serialNumber = targetSerialList.get(0);
						serialNumber.userId = settings.get("user_id");
						serialNumber.isActivated = true;
						serialNumber.isSelected = true;
						serialNumberDao.update(serialNumber);
					} else {
						SerialNumber serialNumber = new SerialNumber();
						serialNumber.userId = settings.get("user_id");
						serialNumber.isActivated = true;
						serialNumber.isSelected = true;
						serialNumber.serialNo = inputSerialNo;
						serialNumberDao.insert(serialNumber);
					}
					settings.put("serialNo", inputSerialNo);

					// Stores the serial under the key for its type. For a car serial, carSerialNo
					// is set, heavydutySerialNo is cleared only if it held a car-and-heavy serial,
					// and the combined key is always cleared. The heavy-duty branch works the same
					// way. A combined serial is written to all three keys.
					if (VehicleUtils.isCarSerialNo(inputSerialNo, context)) {
						settings.put("carSerialNo", inputSerialNo);
						if (VehicleUtils.isCarAndHeavySerialNo(settings.get("heavydutySerialNo"), context))
							settings.put("heavydutySerialNo", "");
						settings.put("carAndHeavydutySerialNo", "");
					} else if (VehicleUtils.isHeavydutySerialNo(inputSerialNo, context)) {
						settings.put("heavydutySerialNo", inputSerialNo);
						if (VehicleUtils.isCarAndHeavySerialNo(settings.get("carSerialNo"), context))
							settings.put("carSerialNo", "");
						settings.put("carAndHeavydutySerialNo", "");
					} else if (VehicleUtils.isCarAndHeavySerialNo(inputSerialNo, context)) {
						settings.put("carAndHeavydutySerialNo", inputSerialNo);
						settings.put("carSerialNo", inputSerialNo);
						settings.put("heavydutySerialNo", inputSerialNo);
					}
					CarIconManager.getInstance(context).refresh();
					allSerialNumbers = serialNumberDao.loadAll();
					// 根据职能界面获取购买产品列表
					infoList = new ArrayList<>();
					// Keeps only the stored serials that match one of the three vehicle types;
					// these decide whether a date lookup is worth running.
					for (SerialNumber sn : allSerialNumbers) {
						if (VehicleUtils.isCarSerialNo(sn.serialNo, context) || VehicleUtils.isHeavydutySerialNo(sn.serialNo, context)
								|| VehicleUtils.isCarAndHeavySerialNo(sn.serialNo, context)) {
							infoList.add(sn);
						}
					}
					if (infoList.size() > 0) {
						// The loading dialog stays open until the date reply arrives, and that
						// reply handler closes it.
						request(getTimeRequestCode);
					} else {
						LoadingDialog.hideLoading(this);
						goToNextPage();
					}
				} else {
					LoadingDialog.hideLoading(this);
					// Each known code shows its own message. Codes with no case here, such as
					// errorVerificationLimit or errorAccountLimit, only close the dialog.
					switch (response.getCode()) {
					// 产品序列号不存在
					case errorProductNotExists:
						ToastUtils.showLong(this, R.string.connector_product_notexists);
						break;
					// 服务器错误
					case errorServer:
						ToastUtils.showLong(context, R.string.server_error);
						break;
					// 没有销售记录
					case errorNoSalesRecord:
						ToastUtils.showLong(this, R.string.connector_no_sales_record);
						break;
					// 产品已注册
					case errorRegistered:
						ToastUtils.showLong(this, R.string.connector_registered);
						break;
					// 用户code错误
					case errorVendorCodeWrong:
						ToastUtils.showLong(context, R.string.vendercode_incorrect);
						break;
					// 验证码错误
					case errorVerCodeWrong:
						// A wrong verification code clears the code field and moves focus back to
						// it so the user can type it again.
						registerCodeInput.setText("");
						registerCodeInput.requestFocus();
						ToastUtils.showLong(this, R.string.connector_vercode_error);
						break;
					// 产品配置信息为空
					case errorConfigNull:
						ToastUtils.showLong(this, R.string.connector_config_null);
						break;
					case errorRegisteredByOthers:
						// 该序列号已被其它用户注册
						ToastUtils.showLong(this, R.string.connector_registered_by_others);
						break;
					default:
						break;
					}
				}
			}
			break;
		case getTimeRequestCode:
			LoadingDialog.hideLoading(this);
			boolean isSuccess = false;
			// Counts as a success only when the reply is non-null and its code is 0. Only the
			// first registration-date entry is saved.
			if (null != result) {
				ProductRegDateResult timeResult = (ProductRegDateResult) result;
				int retCode = timeResult.getCode();
				isSuccess = (retCode == 0);
				if (isSuccess) {
					List<ProductRegDate> list = timeResult.getProductsRegDateDTOs();
					if (list.size() > 0) {
						ProductRegDate date = list.get(0);
						RegDateManager mRegDateManager = RegDateManager.getInstance();
						mRegDateManager.saveRegDate(date.getSerialNo(), date.getRegDate());
					}
				}
			}
			if (!isSuccess) {
				ToastUtils.showLong(this, R.string.connector_getactivatetime_failure);
			}

			// Leaves the screen even when the date lookup fails, because activation has already
			// succeeded.
			goToNextPage();
			break;
		default:
			break;
		}
	}

	/**
	 * Exit route chosen by fromRegister. With 1, MainActivity opens and the other activities are
	 * cleared. With 2, MainActivity opens and clearActivities runs. Any other value, for example 0
	 * or 3, returns RESULT_OK to the caller and closes.
	 */
	private void goToNextPage() {
		if (fromRegister == 1) { // 从首页过来的
			startActivity(new Intent(context, MainActivity.class));
			ActivityUtils.getInstance();
			ActivityUtils.clearOtherActivities();
		} else if (fromRegister == 2) { // 从登陆过来的
			Intent i = new Intent(context, MainActivity.class);
			startActivity(i);
			ActivityUtils.getInstance();
			ActivityUtils.clearActivities();
		} else { // 从注册过来的
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onFailure(int id, int errorCode, Object result) {
		super.onFailure(id, errorCode, result);
		switch (id) {
		case activateRequestCode:
			LoadingDialog.hideLoading(this);
			break;
		// A failed date lookup always finishes with RESULT_OK and does not go through
		// goToNextPage, so fromRegister is not checked on this path.
		case getTimeRequestCode:
			LoadingDialog.hideLoading(this);
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without calling setResult, so the caller gets Android's default
		// canceled result.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_dongle_next:
			inputSerialNo = serialNumberInput.getText().toString();
			registerCode = registerCodeInput.getText().toString();
			// Empty serial and empty code are checked first, each with its own message.
			if (TextUtils.isEmpty(inputSerialNo)) {
				ToastUtils.showShort(this, R.string.connector_fill_in_serialno);
				return;
			}
			if (TextUtils.isEmpty(registerCode)) {
				ToastUtils.showShort(this, R.string.connector_fill_in_vercode);
				return;
			}
			// 序列号格式验证
			if (inputSerialNo.length() != 12 || !StringUtils.isValidSerialFormat(inputSerialNo)
					|| (!VehicleUtils.isCarSerialNo(inputSerialNo, context)
							&& !VehicleUtils.isHeavydutySerialNo(inputSerialNo, context) 
							&& !VehicleUtils.isCarAndHeavySerialNo(inputSerialNo, context))) {

				ToastUtils.showShort(this, R.string.connector_serialno_wrong);
				return;
			}
			LoadingDialog.showLoading(this);
			// 判断是否登录成功
			String loginState = settings.getOrDefault("login_state", "0");
			// If the login state is missing or not "1", the loading dialog shown just above is
			// closed again and no request is sent.
			if (loginState == null || !loginState.equals("1")) {
				ToastUtils.showShort(this, R.string.login_tip);
				LoadingDialog.hideLoading(this);
				return;
			}
			request(activateRequestCode);
			break;

		default:
			break;
		}

	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.zf_reigster_sn:
			if (!hasFocus) {// 此处为失去焦点时的处理内容
				currentSerialNo = serialNumberInput.getText().toString();
				if (currentSerialNo.length() == 0)
					serialNumberInput.setError(getString(R.string.register_input_null));
			} else {// 此处为得焦点时的处理内容
				currentSerialNo = serialNumberInput.getText().toString();
				// While the field has focus, fewer than 12 characters shows a hint; otherwise the
				// same rules as the click check are applied.
				if (currentSerialNo.length() < 12) {
					serialNumberInput.setError(getString(R.string.connector_serial_tips));
				}else {
					if (inputSerialNo.length() != 12|| !StringUtils.isValidSerialFormat(inputSerialNo)
							|| !VehicleUtils.isCarSerialNo(inputSerialNo, context)&&!VehicleUtils.isHeavydutySerialNo(inputSerialNo, context)&&!(VehicleUtils.isCarAndHeavySerialNo(inputSerialNo, context))) {
						serialNumberInput.setError(getString(R.string.connector_serialno_wrong));
					}
				}
			}
			break;
		case R.id.zf_reigster_code:
			if (!hasFocus) {// 此处为失去焦点时的处理内容
				registerCode = registerCodeInput.getText().toString();
				if (registerCode.length() == 0)
					registerCodeInput.setError(getString(R.string.register_input_null));
			} else {// 此处为得焦点时的处理内容
				registerCode = registerCodeInput.getText().toString();
				// While the field has focus, a code shorter than 8 characters shows a hint; when
				// the field loses focus, an empty code is marked as an error.
				if (registerCode.length() < 8) {
					registerCodeInput.setError(getString(R.string.connector_registcode_tips));
				}
			}
			break;
		default:
			break;
		}
	}
}
