/*
 * Home screen activity hosted inside a tab parent (getParent() is cast to MainActivity), showing a
 * grid of feature items and five fixed shortcut buttons. onCreate picks the locale ids used for
 * software queries, builds the grid, and starts background requests: the software list, plus a
 * download-package list when its marker preference is false. It also posts the first pending
 * upload entry to uiHandler and registers four broadcast receivers that onDestroy unregisters.
 * Each request(id) goes through doInBackground and then onSuccess or onFailure with the same id,
 * and these share the fields softList, downloadSoft and serialNumber. Grid items are keyed by
 * single-bit flags that both handleHomeItem (what a tap does) and setItemBadge (the count shown on
 * an item) use.
 */
package com.renvenix.x431pro.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.renvenix.framework.config.ConfigKeys;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.common.net.download.DownloadClient;
import com.renvenix.common.net.download.DownloadRequest;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.common.net.http.CommParams;
import com.renvenix.framework.utils.CLog;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.common.util.locale.LanguageCode;
import com.renvenix.framework.utils.locale.LocaleUtils;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.wiget.LoadDialog;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.golo3.util.GoloUserApi;
import com.renvenix.im.IMActivity;
import com.renvenix.im.ImManager;
import com.renvenix.x431pro.activity.shop.task.ShopStatisticsTask;
import com.renvenix.x431pro.activity.shop.model.ShopStatisticsResult;
import com.renvenix.x431pro.activity.diagnose.CloudDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.help.HelpConstants;
import com.renvenix.x431pro.activity.help.HelpManager;
import com.renvenix.x431pro.activity.home.HomeAdapter;
import com.renvenix.x431pro.activity.home.HomeItem;
import com.renvenix.x431pro.activity.home.HomeItemRepository;
import com.renvenix.x431pro.activity.home.HomeCustomActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.pay.PlaceOrderActivity;
import com.renvenix.x431pro.activity.pay.dialog.BuyClickListener;
import com.renvenix.x431pro.activity.pay.dialog.BuyOkListener;
import com.renvenix.x431pro.activity.pay.dialog.PurchaseDialog;
import com.renvenix.x431pro.activity.pay.dialog.TrialClickListener;
import com.renvenix.x431pro.activity.repairhelp.RepairHelpActivity;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.activity.specialtools.SpecialToolsActivity;
import com.renvenix.x431pro.activity.tools.ToolsActivity;
import com.renvenix.x431pro.activity.tools.ToolsManager;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.renvenix.x431pro.helper.ActionHelper;
import com.renvenix.x431pro.helper.AppInit;
import com.renvenix.x431pro.helper.FeatureChecker;
import com.renvenix.x431pro.module.config.ConfigManager;
import com.renvenix.x431pro.module.order.service.OrderService;
import com.renvenix.x431pro.module.order.model.CyOrderInfoListResult;
import com.renvenix.x431pro.module.order.model.CyOrderInfoResponse;
import com.renvenix.x431pro.module.order.model.CyUserResponse;
import com.renvenix.x431pro.module.order.model.CyUserResult;
import com.renvenix.x431pro.module.order.model.OrderInfo;
import com.renvenix.x431pro.module.software.action.SoftRequester;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.module.software.X431PadSoftDownloadResponse;
import com.renvenix.x431pro.module.software.X431PadSoftUpdateResponse;
import com.renvenix.x431pro.module.tools.model.ToolItem;
import com.renvenix.x431pro.openmatics.ZFCoverageActivity;
import com.renvenix.x431pro.openmatics.ZFSoftwareInfoActivity;
import com.renvenix.x431pro.openmatics.cache.UploadCache;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.openmatics.utils.DownloadCallback;
import com.renvenix.x431pro.openmatics.utils.DownloadManager;
import com.renvenix.x431pro.openmatics.upload.OpenMaticsUploader;
import com.renvenix.x431pro.utils.ClickUtils;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.ScreenLockUtils;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.BaseOptionDialog;
import com.renvenix.x431pro.widget.cycleviewpager.CycleViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zf.zfsmartservice.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 首页
 */
public class HomePageActivity extends BaseActivity implements
		View.OnClickListener {

	static {
		// Runs once when the class is first loaded, before any instance exists; if the library
		// cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class fails to
		// initialise.
		System.loadLibrary("LICENSE");
	}

	/**
	 * Created lazily by doInBackground for both the software-list and download-package requests,
	 * then reused by later requests.
	 */
	private SoftRequester softService;
	PreferencesManager preferences;
	Context context;
	/**
	 * Built once in onCreate behind a null check, so a later onCreate on the same instance keeps
	 * the first options.
	 */
	private DisplayImageOptions imageOptions = null;
	/**
	 * Stays null until a requestSoftList succeeds with code 0; startEobd searches it for the
	 * latest server version of EOBD2.
	 */
	private List<PayCardItem> softList;
	/**
	 * Set in onCreate and passed with localeCode to both software queries; for Chinese variants
	 * and other languages it holds the default language id, and for mainland Chinese it equals
	 * localeCode.
	 */
	private String localeName;
	private String localeCode;
	/**
	 * Request ids used as switch labels in doInBackground, onSuccess and onFailure; they must stay
	 * distinct from each other and from requestSoftList (8001), or one request would take
	 * another's branch.
	 */
	private final int requestShopStatistics = 2200;
	private final int requestUserInfo = 1101;
	private final int requestOrderList = 1102;
	private final int requestDownloadBin = 2101;
	/**
	 * Pending upload entries split from the cached string in onCreate; null when nothing is
	 * cached.
	 */
	private String[] splitEntries;
	/**
	 * Index of the entry that postSplitEntry posts next; postSplitEntry reads it but never changes
	 * it, and onCreate resets it to 0.
	 */
	int currentIndex = 0;
	OpenMaticsUploader uploader;
	UploadCallback uploadCallback = new HomePageUploadCallback(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Runs before super.onCreate and setContentView, so any locale or app setup it applies is
		// already in place when the layout is inflated.
		AppInit.init(this);
		LocaleUtils.applyLocale(HomePageActivity.this);
		super.onCreate(savedInstanceState);
		// Version loading runs on its own thread so it does not hold up the rest of onCreate.
		new Thread(new VersionLoadRunnable(HomePageActivity.this)).start();
		
		setContentView(R.layout.zf_layout_home_page);

		setTitleText("");
		headerView.setVisibility(View.VISIBLE);

		context = this;
		// context must be assigned first because PreferencesManager, initGridAndScrollView and
		// refreshHomeGrid all read it.
		preferences = PreferencesManager.getInstance(context);
		
		// Chooses the language ids sent to the software server. Example: zh-TW gives localeCode =
		// ZH_TW id and localeName = default id; zh-CN gives both ZH_CN id; a non-Chinese language
		// such as de gives localeCode from "de" and localeName = default id.
		if(LocaleUtils.getLanguage().equalsIgnoreCase("zh")){//中文
			if(LocaleUtils.getCountry().equalsIgnoreCase("TW")){
				localeCode = LocaleUtils.getLanId(LanguageCode.ZH_TW);
				localeName = LocaleUtils.getLanId(LanguageCode.DEFAULT);
				
			}else if(LocaleUtils.getCountry().equalsIgnoreCase("HK")){
				localeCode = LocaleUtils.getLanId(LanguageCode.ZH_HK);
				localeName = LocaleUtils.getLanId(LanguageCode.DEFAULT);
			}else{//cn
				localeCode = LocaleUtils.getLanId(LanguageCode.ZH_CN);
				localeName = localeCode;
			}
		}else{
			localeCode = LocaleUtils.getLanId(LocaleUtils.getLanguage());
			localeName = LocaleUtils.getLanId(LanguageCode.DEFAULT);
		}
		// Must come after setContentView and the context assignment, since it looks up the
		// GridView and reads preferences and the status-bar height.
		initGridAndScrollView();

		// 请求存储权限
		checkPermissions(new HomePageStoragePathListener(this),
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

		// All five shortcut buttons share onClick, which dispatches on the view id.
		findViewById(R.id.zf_main_fun_eobd).setOnClickListener(this);
		findViewById(R.id.zf_main_fun_service_fun).setOnClickListener(this);
		findViewById(R.id.zf_main_fun_vehicle_diagnostics)
				.setOnClickListener(this);
		findViewById(R.id.zf_main_fun_settings).setOnClickListener(this);
		findViewById(R.id.zf_main_fun_converage).setOnClickListener(this);
		// The result arrives in onSuccess, which stores softList only when the response code is 0.
		request(requestSoftList);
		
		// The marker is forced false when the serial directory is empty or its
		// Diagnostic/Configure/Download folder is missing. Example: a directory "D/" is checked as
		// "D/Diagnostic/Configure/Download", so the directory returned must end with a separator.
		String path = PathUtils.getSerialDir(getSerialNumber());
		Log.e("dldebug", "downloadbin zipPath="+path);
		if(!StringUtils.isEmpty(path)) {
			path = path + "Diagnostic/Configure/Download";
			if(!new File(path).exists()) {
				preferences.putBoolean("downloadbin_file_ok", false);
			} 
		} else {
			preferences.putBoolean("downloadbin_file_ok", false);
		}
		
		// The default is false, so the download-package request also runs whenever the marker has
		// never been stored.
		if(!preferences.getBoolean("downloadbin_file_ok", false)) {
			request(requestDownloadBin);
		}
		
		UploadCache uploadCache=UploadCache.getInstance(this);
		// Pending uploads are stored as one string joined by uploadCache.separator; String.split
		// reads that separator as a regular expression.
		String zipFiles=uploadCache.prefs.getString(uploadCache.saveKey, "");
		if(!StringUtils.isEmpty(zipFiles)){
			splitEntries=zipFiles.split(uploadCache.separator);
		}else{
			splitEntries=null;
		}
		currentIndex=0;
		// Posts only the entry at index 0; uiHandler receives it as message 19.
		postSplitEntry();
		
		// 初始化图片显示配置
		if (imageOptions == null) {
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnLoading(R.drawable.login_default); 
			builder.showImageForEmptyUri(R.drawable.login_default); 
			builder.showImageOnFail(R.drawable.login_default); 
			builder.considerExifParams(true);
			// Rounded corners with a 90-pixel radius; the default login image covers the loading,
			// empty-URI and failure cases.
			builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(90));
			imageOptions = builder.build();
		}
		
		// 注册未升级软件数改变等广播
		IntentFilter filter = new IntentFilter();
		// Every receiver registered here is unregistered in onDestroy, so registrations and
		// unregistrations must be added or removed in pairs.
		filter.addAction("unupgradeSoftNumChanged");
		filter.addAction("mineMessageNumChanged");
		filter.addAction("notifyShopStatisticsChanged");
		filter.addAction("android.intent.action.LOCALE_CHANGED");
		filter.addAction("user_custom_update");
		filter.addAction("user_unionpay_finish");
		registerReceiver(messageReceiver, filter);

		IntentFilter loginFilter = new IntentFilter("login");
		loginFilter.addAction("logout");
		loginFilter.addAction("changeFace");
		registerReceiver(loginReceiver, loginFilter);

		IntentFilter packageIntentFilter = new IntentFilter();
		packageIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		// PACKAGE_REMOVED broadcasts carry a package: data URI, and a filter without this scheme
		// would not match them.
		packageIntentFilter.addDataScheme("package");
		registerReceiver(packageReceiver, packageIntentFilter);


		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("show_update");
		updateFilter.addAction("enterChangyiInfomation");
		registerReceiver(updateReceiver, updateFilter);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Turned on here and off in onPause, so the setting applies only while this screen is in
		// the foreground.
		ScreenLockUtils.setScreenLock(context, true);
		// 监测是否已登录
		String loginState = PreferencesManager.getInstance(context).getString(
				"login_state", "0");
		// When logged out, clears the community (512), shop statistics (268435456) and upgrade (4)
		// badges and returns early, skipping the user-info refresh and the shop-statistics
		// request.
		if (loginState == null || !loginState.equals("1")) {
			setItemBadge(512, 0);
			setItemBadge(268435456, 0);
			setItemBadge(4, 0);
			return;
		} else {
			// Country CN sends "1"; any other country sends "2".
			GoloUserApi.requestUserInfo(PreferencesManager.getInstance(context).get(
					"user_id"), null, PreferencesManager
					.getInstance(context).get("current_country")
					.equalsIgnoreCase("CN") ? "1" : "2");
			if (!TextUtils.isEmpty(PreferencesManager.getInstance(context).getString(
					"user_id", ""))) {
				// The unread message count is shown on the community item only when a user id is
				// stored.
				setItemBadge(512, ImManager.getInstance(context)
						.getUnreadCount());
			}
		}

		// 刷新门店统计
		if (ClickUtils.isNetworkAvailable(context) && ClickUtils.isShopEnabled(context)) {
			// Runs only when the network is available and the shop feature is enabled; meanwhile
			// the badge shows the cached count, and onSuccess stores and broadcasts any change.
			request(requestShopStatistics);
		}
		int shopStatistics = PreferencesManager.getInstance(context).getInt(
				"shopStatistics", 0);
		setItemBadge(268435456,
				shopStatistics);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the call in onResume.
		ScreenLockUtils.setScreenLock(context, false);
	}

	// 重置所有诊断选车标志
	static void resetDiagnoseFlags() {
		// Clears the shared remote, scanner and cloud flags and sets the plate string to two
		// spaces, so the next diagnosis starts as a local one; the isEnter* mode flags are left
		// untouched.
		DiagnoseConstants.LICENSEPLATE = "  ";
		CloudDiagnoseFragment.isRemoteDiagnose = false;
		CloudDiagnoseFragment.fromScanner = false;
		DiagnoseConstants.isCloudDiagnose = false;
	}

	@Override
	public void onClick(View v) {
		// Handles the five fixed shortcut buttons; grid items go through handleHomeItem instead.
		switch (v.getId()) {
		case R.id.zf_main_fun_eobd:
			startEobd();// 一键诊断
			break;
		case R.id.zf_main_fun_service_fun:// 重置
			// The mode flags are set after the tab switch; handleHomeItem reads them to decide
			// whether a running diagnosis belongs to the mode the user is asking for.
			resetDiagnoseFlags();
			startTabActivity(DiagnoseActivity.class, new Intent().putExtra(
					"diagnose_flag", "zf_reset"));
			DiagnoseConstants.isEnterTraditionalDiagnose = true;
			DiagnoseConstants.isEnterResetDiagnose = false;
			DiagnoseConstants.isEnterOnlineProgramming = false;
			break;
		case R.id.zf_main_fun_vehicle_diagnostics: // 车型列表
			resetDiagnoseFlags();
			startTabActivity(DiagnoseActivity.class, new Intent().putExtra(
					"diagnose_flag", "zf_manufacturers"));
			DiagnoseConstants.isEnterTraditionalDiagnose = true;
			DiagnoseConstants.isEnterResetDiagnose = false;
			DiagnoseConstants.isEnterOnlineProgramming = false;
			break;
		case R.id.zf_main_fun_settings: // 设置
			// Opens the activity directly instead of through the tab host, unlike the diagnose
			// entries.
			startActivity(new Intent(context, MineActivity.class));
			break;
		case R.id.zf_main_fun_converage: // 覆盖范围
			startActivity(new Intent(context, ZFCoverageActivity.class));
			break;
		default:
			break;
		}
	}





	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("hpdebug", "HomePageActivity onKeyDown enter.");
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// On a back press this first switches the host to the home tab, then pops one fragment
			// if the back stack has any, otherwise shows the exit dialog. Returning true keeps
			// super from finishing the activity. Other keys and ACTION_UP go to super.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				((MainActivity) getParent()).switchTab(HomePageActivity.class, null);
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				} else {
					ExitDialog exitDialog = new ExitDialog(this);
					exitDialog.showDialog(context, R.string.common_exit_dialog_title,
							R.string.common_exit_dialog_content, true);
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so
		// these four must match the registerReceiver calls in onCreate exactly.
		unregisterReceiver(messageReceiver);
		unregisterReceiver(loginReceiver);
		unregisterReceiver(packageReceiver);
		unregisterReceiver(updateReceiver);
	}

	void openPaymentPage(String token) {
		String userid;
		String serialNo;
		// Demo mode uses fixed ids. Otherwise the user id is empty and the serial comes from
		// serialNumber, which requestUserInfo sets in doInBackground before onSuccess calls this
		// method.
		if(GDApplication.isDemoMode()){
			userid = "10000000000";
			serialNo="968490000025";
		} else {
			userid = "";
			serialNo = serialNumber;
		}
		ActionHelper.openPayPage(HomePageActivity.this, userid, serialNo, token, "", 1);
	}

	/**
	 * Maps server error codes to toast messages, with -1 meaning an invalid token; codes not
	 * listed show nothing.
	 */
	public static void showErrorTip(Context context, int errorCode) {
		switch (errorCode) {
		case -1:
			ToastUtils.showLong(context, R.string.cy_error_code_tips_token_invalid);
			break;
		case 401:
			ToastUtils.showLong(context, R.string.cy_error_code_tips_401);
			break;
		case 402:
			ToastUtils.showLong(context, R.string.cy_error_code_tips_402);
			break;
		case 405:
			ToastUtils.showLong(context, R.string.cy_error_code_tips_405);
			break;
		case 500:
			ToastUtils.showLong(context, R.string.cy_error_code_tips_500);
			break;
		case 658:
			ToastUtils.showLong(context, R.string.cy_error_code_tips_658);
			break;
		case 662:
			ToastUtils.showLong(context, R.string.cy_error_code_tips_662);
			break;
		case 832:
			ToastUtils.showLong(context, R.string.cy_error_code_tips_832);
			break;
		case 833:
			ToastUtils.showLong(context, R.string.cy_error_code_tips_833);
			break;
		case 834:
			ToastUtils.showLong(context, R.string.cy_error_code_tips_834);
			break;
		case 752:
			ToastUtils.showLong(context, R.string.cy_error_code_tips_752);
			break;
		case 755:
			ToastUtils.showLong(context, R.string.cy_error_code_tips_755);
			break;
		case 789:
			ToastUtils.showLong(context, R.string.cy_error_code_tips_789);
			break;
		default:
			break;
		}

	}

	private void showPurchaseDialog(String title, String token,
			String description) {
		// Single-button dialog whose buy button is wired to the same dialog instance; used for the
		// trial-expired and usage-expired cases.
		PurchaseDialog mPurchaseDialog = new PaymentWaitCallback(this, this,
				title, token);
		mPurchaseDialog.setOkButton(R.string.cy_buy,
				new BuyOkListener(mPurchaseDialog));
		mPurchaseDialog.setMessage(description);
		mPurchaseDialog.show();
	}

	/**
	 * Set in doInBackground for requestDownloadBin and read in onSuccess; it is not cleared before
	 * a new request, so a match from an earlier run is kept if the new list has none.
	 */
	private PayCardItem downloadSoft;
	/**
	 * Written by doInBackground and handleHomeItem and read by onSuccess and openPaymentPage, so
	 * the value is that of the most recent writer.
	 */
	public String serialNumber = "";
	@Override
	public Object doInBackground(int actionId) throws CommException {
		switch (actionId) {
		case requestShopStatistics:
			return new ShopStatisticsTask(context).query();
		case requestSoftList:
			try {
				// Reads only the "serialNo" key, unlike getSerialNumber, which falls back to three
				// other keys.
				String serialNo = PreferencesManager.getInstance(context).get("serialNo");
				String userId = PreferencesManager
						.getInstance(context).get("user_id");
				if (softService == null) {
					softService = new SoftRequester(context);
				}
				return softService.getUpdateSoftList(
						serialNo,localeCode,localeName);
			} catch (CommException e) {
				e.printStackTrace();
				// Rethrown after logging so the base request flow sees the failure.
				throw e;
			}
		case requestDownloadBin:
			// The serial is stored in the field because onSuccess passes it to the download
			// manager.
			serialNumber = getSerialNumber();
			ConfigManager configManager = ConfigManager.getInstance(context);

			boolean isDiagSupportResume = PreferencesManager.getInstance(context).getBoolean(
					"enable_breakpointresume", false);
			String diagsoftUrl = "";
			// diagsoftUrl comes from DIAG_SOFT_URL in both branches; it is stamped on every
			// returned item below.
			if (isDiagSupportResume) { // 可以进行断点续传了
				diagsoftUrl = configManager
						.getUrl(ConfigKeys.DIAG_SOFT_URL);
				String backUpSever = configManager
						.getUrl(ConfigKeys.DIAG_SOFT_BACKUP_URL);
				CLog.debug(TAG, "diagsoftUrl: " + backUpSever);
			} else {
				diagsoftUrl = configManager
						.getUrl(ConfigKeys.DIAG_SOFT_URL);
				configManager.getUrl(ConfigKeys.CERTIFICATE_URL);
			}

			if(softService == null) {
				softService = new SoftRequester(context);
			}
			X431PadSoftDownloadResponse result = softService.getDownloadSoftList(serialNumber, localeCode, localeName);
			// Only code 0 is processed. Every id starting with "DOWNLOAD" (which also covers the
			// exact id checked first) is marked type 2, and the last match wins. Example: [A,
			// DOWNLOADBIN_X] leaves downloadSoft = DOWNLOADBIN_X with type 2.
			if (result != null && 0 == result.getCode()) {
				List<PayCardItem> softList = result.getX431PadSoftList();
				if (null != softList && softList.size() > 0) {
					for (int i = 0; i < softList.size(); i++) {
						PayCardItem payCardItem = softList.get(i);
						if (null == payCardItem) {
							continue;
						}
						if (payCardItem.getSoftPackageID()
								.equalsIgnoreCase("DOWNLOADBIN_ZFSX1_ANDROID") || payCardItem.getSoftPackageID().startsWith("DOWNLOAD")) {
							payCardItem.setType(2);
							downloadSoft = payCardItem;
						}
						payCardItem.setUrl(diagsoftUrl);
					}
				}
			}
			// The raw response is returned even when the code is not 0; onSuccess only looks at
			// downloadSoft.
			return result;
		case requestUserInfo:
			try {
				OrderService orderService = new OrderService(this);
				// In demo mode a fixed serial is used. Either way the serial is kept in
				// serialNumber for openPaymentPage and the order-list request.
				if(GDApplication.isDemoMode()){
					serialNumber = "968490000025";
					return orderService.getCyUser(serialNumber);
				}
				serialNumber = getSerialNumber();
				return orderService.getCyUser(serialNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Exceptions are printed and swallowed, and the break sends control to
			// super.doInBackground.
			break;
		case requestOrderList:
			try {
				OrderService orderService = new OrderService(this);

				if(GDApplication.isDemoMode()){
					// Uses whatever serialNumber the last user-info request or purchase tap
					// stored.
					return orderService.getCyOrderList(serialNumber);
				}
				return orderService.getCyOrderList(serialNumber);


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.doInBackground(actionId);

	}

	@Override
	public void onSuccess(int actionId, Object result) {
		switch (actionId) {
		case requestShopStatistics:
			// On code 0 the count is stored and broadcast, unless it is non-zero and equal to the
			// stored value. Example: stored 3, new 3 returns silently; stored 0, new 0 still
			// stores and broadcasts. Any other code stores 0 and broadcasts, clearing the badge.
			// messageReceiver, registered in onCreate, receives this broadcast.
			if (result != null) {
				int count = 0;
				ShopStatisticsResult shopStatisticsResult = (ShopStatisticsResult) result;
				if (shopStatisticsResult != null
						&& 0 == shopStatisticsResult.getCode()) {
					count = shopStatisticsResult.getData();
					int storedCount = PreferencesManager.getInstance(context).getInt(
							"shopStatistics", 0);
					if (count != 0 && count == storedCount) {
						return;
					}
					PreferencesManager.getInstance(context).putInt("shopStatistics",
							count);
					Log.i("messageCount", String.valueOf(count));
					Intent intent = new Intent(
							"notifyShopStatisticsChanged");
					context.sendBroadcast(intent);
				} else {
					PreferencesManager.getInstance(context).putInt("shopStatistics",
							count);
					Intent intent = new Intent(
							"notifyShopStatisticsChanged");
					context.sendBroadcast(intent);
				}
			}
			break;
		case requestSoftList:
			if (result != null) {
				X431PadSoftUpdateResponse response = (X431PadSoftUpdateResponse) result;
				// A failed response keeps the previous softList.
				if (0 == response.getCode()) {
					this.softList = response.getX431PadSoftList();
				}
			}
			break;
		case requestDownloadBin:
			// Queues one download for the matched package on a single-thread pool, with progress
			// reported through uiHandler.
			if(downloadSoft != null) {
				//开始下载
				DownloadManager downloadManager = new DownloadManager();
				downloadManager.serialNo = serialNumber;
				downloadManager.soft = downloadSoft;
				downloadManager.handler = uiHandler;
				downloadManager.context = context;
				downloadManager.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
				downloadManager.client = DownloadClient.getInstance();
				// Assigns the listener field of the client returned by getInstance, replacing any
				// listener set earlier.
				downloadManager.client.listener = new DownloadCallback(downloadManager);
				CommParams params = new CommParams();
				params.put("serialNo", downloadManager.serialNo);
				params.put("versionDetailId", downloadManager.soft.getVersionDetailId());
				PayCardItem soft = downloadManager.soft;
				// The file name is id, version with dots turned into underscores, and language
				// suffix. Example: "DOWNLOADBIN_X" at "1.02" gives "DOWNLOADBIN_X_1_02_" plus the
				// suffix plus ".zip". Types other than 1 to 3 get no extension.
				String version = soft.getVersionNo().replace(".", "_");
				String baseName = soft.getSoftPackageID() + "_" + version + "_"
						+ LocaleUtils.getLanSuffix(soft.getLanId());
				StringBuilder fileName = new StringBuilder(baseName);
				if (soft.getType() == 1) {
					fileName.append(".apk");
				} else if (soft.getType() == 2) {
					fileName.append(".zip");
				} else if (soft.getType() == 3) {
					fileName.append(".zip");
				}
				soft.setFileName(fileName.toString());
				// State and progress are reset to 0 before the task is queued.
				downloadManager.soft.setState(0);
				downloadManager.soft.setProgress(0);
				DownloadRequest downloadRequest = new DownloadRequest();
				downloadRequest.context = downloadManager.context;
				downloadRequest.params = params;
				downloadRequest.fileSize = downloadManager.soft.getFileSize();
				downloadRequest.url = downloadManager.soft.getUrl();
				downloadRequest.fileName = downloadManager.soft.getFileName();
				downloadRequest.version = downloadManager.soft.getVersionNo();
				downloadRequest.savePath = PathUtils.getDownloadDir();
				// 仅类型3且开启断点续传时支持续传
				downloadRequest.resumable = 3 == downloadManager.soft.getType()
						&& PreferencesManager.getInstance(downloadManager.context).getBoolean("enable_breakpointresume", false);
				downloadManager.client.addTask(downloadRequest);
				downloadManager.client.start();
			} else {
				// No package id matched, or the list was empty or failed.
				NToast.longToast(context, R.string.zf_downloadbin_failed);
			}
			break;
		case requestUserInfo:
			// Dismisses the loading dialog shown by handleHomeItem for flag 128.
			LoadDialog.dismiss(HomePageActivity.this);
			if (result != null) {
				CyUserResponse cyUserResponse = (CyUserResponse) result;
				CyUserResult cyUserResult = cyUserResponse.getGetCyUserResult();
				if (cyUserResult != null) {
					int code = cyUserResult.getCode();
					if (code == 0) {
						int userType = cyUserResult.getUserType();
						// User type 0 shows a two-button trial/buy dialog, 1 and 3 open the
						// payment page, and 2 and 4 show a single-button purchase dialog with
						// different text; other values do nothing.
						switch (userType) {
						case 0: // 体验
							String title = getString(R.string.cy_trial_new);
							String description = getString(R.string.cy_trial_tips);
							String token = cyUserResult.getToken();
							PurchaseDialog mPurchaseDialog = new PaymentWaitCallbackAlt(
									this, this, title, token);
							mPurchaseDialog.setLeftButton(R.string.cy_trial, true,
									new TrialClickListener(
											mPurchaseDialog));
							mPurchaseDialog.setRightButton(R.string.cy_buy, true,
									new BuyClickListener(
											mPurchaseDialog));
							mPurchaseDialog.setTwoButtonStyle();
							mPurchaseDialog.setMessage(description);
							mPurchaseDialog.show();
							break;
						case 1:// 购买
							openPaymentPage(cyUserResult.getToken());
							break;
						case 2:// 体验超时
							showPurchaseDialog(
									getString(R.string.cy_usetime_end),
									cyUserResult.getToken(),
									getString(R.string.cy_trial_end_tips));
							break;
						case 3:// 续费
							openPaymentPage(cyUserResult.getToken());
							break;
						case 4:// 使用超时
							showPurchaseDialog(
									getString(R.string.cy_usetime_end),
									cyUserResult.getToken(),
									getString(R.string.cy_usetime_end_tips));
							break;
						default:
							break;
						}
						// The token is saved for every code-0 response, whatever the user type.
						preferences.putString("launchToken",
								cyUserResult.getToken());
					} else {
						showErrorTip(context, cyUserResult.getCode());
					}

				}
			}

			break;
		case requestOrderList:
			// Dismisses the loading dialog for the order-list request.
			LoadDialog.dismiss(context);
			if (result != null) {
				CyOrderInfoListResult cyOrderInfoListResult = ((CyOrderInfoResponse) result)
						.getCyOrderInfoListResult();
				// An empty or null list returns without switching. The tab switches once for each
				// order in state 0, each time with that order's number; with no pending order, or
				// for code 405, PlaceOrderActivity opens without a number. Other codes do nothing.
				if (cyOrderInfoListResult.getCode() == 0) {

					List<OrderInfo> orderInfoList = cyOrderInfoListResult
							.getCyOrderInfoList();
					if (orderInfoList == null || orderInfoList.size() == 0) {
						return;
					}
					boolean hasOrder = false;
					for (int i = 0; i < orderInfoList.size(); i++) {
						if (orderInfoList.get(i).getOrderState() == 0) {// 0 待付款
							String orderno = orderInfoList.get(i)
									.getLaunchOrderNo();
							Intent intent = new Intent();
							intent.putExtra("LaunchOrderNO", orderno);
							startTabActivity(PlaceOrderActivity.class,
									intent);
							hasOrder = true;
						}
					}
					if (!hasOrder) {
						startTabActivity(PlaceOrderActivity.class, null);
					}
				} else if (cyOrderInfoListResult.getCode() == 405) {
					startTabActivity(PlaceOrderActivity.class, null);
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int actionId, int state, Object result) {
		// Shop statistics fail silently; download failures show a toast; the user and order
		// requests dismiss the loading dialog and show the tip for the code in the result; other
		// ids go to super.
		switch (actionId) {
		case requestShopStatistics:
			break;
		case requestDownloadBin:
			NToast.longToast(context, R.string.zf_downloadbin_failed);
			break;
		case requestUserInfo:
			LoadDialog.dismiss(context);
			if (result != null) {
				CyUserResponse cyUserResponse = (CyUserResponse) result;
				CyUserResult cyUserResult = cyUserResponse.getGetCyUserResult();
				showErrorTip(context, cyUserResult.getCode());
			}
			break;
		case requestOrderList:
			LoadDialog.dismiss(context);
			if (result != null) {
				CyOrderInfoListResult cyOrderInfoListResult = ((CyOrderInfoResponse) result)
						.getCyOrderInfoListResult();
				showErrorTip(context, cyOrderInfoListResult.getCode());
			}
			break;
		default:
			super.onFailure(actionId, state, result);
			break;
		}
	}

	private final int modeIdle = 0;
	private final int modeActive = 1;
	private final int modeBusy = 2;
	private final int modeDone = 3;
	private final int modeFailed = 4;

	/**
	 * 通过主界面切换到指定的Tab Activity
	 */
	void startTabActivity(Class<?> cls, Intent intent) {
		((MainActivity) getParent()).switchTab(cls, intent);
	}

	@Override
	protected final void onUpgradeClick() {
		// Opens the upgrade screen directly rather than switching tabs.
		super.onUpgradeClick();
		Intent intent = new Intent(HomePageActivity.this, UpgradeActivity.class);
		startActivity(intent);
	}

	/**
	 * With no stored serial, shows the activation message. Otherwise it looks up the installed
	 * EOBD2 icon and the server version from softList (empty if the list has not loaded). Not
	 * installed or not downloaded opens the software page; downloaded with a newer server version
	 * shows a warning dialog; otherwise diagnosis starts.
	 */
	private void startEobd() {

		boolean isUpdate = false;
		String currentVersion = "";
		String serialNo = PreferencesManager.getInstance(context).get("serialNo");
		if(StringUtils.isEmpty(serialNo)) {
			new ActivateDeviceItemListener(this, context).showMessage(R.string.tab_menu_upgrade, R.string.txt_no_connector);
		} else {
			CarIconManager carIconManager = CarIconManager.getInstance(context);
			CarIcon cover = carIconManager.getCarIconBySerialAndPackage(serialNo, "EOBD2");
			
			String lastVersion = "";
			if(softList != null){
				for (PayCardItem soft : softList) {
					if (null == soft) {
					} else if("EOBD2".equals(soft.getSoftPackageID())){
						lastVersion = soft.getVersionNo();
						break;
					}
				}
			}
			if (cover != null) {
				currentVersion = cover.getMaxversion();
				if (cover.getIsDownload()) {
					isUpdate = true;
				}

			} else {
				openSoftwareInfo("EOBD2");// 未下载
				return;
			}
			if (isUpdate) {
				// Passes the server version first and the installed version second.
				if (StringUtils.isNewerVersion(
						 lastVersion,currentVersion)) {
					new EobdDiagnoseDialogListener(HomePageActivity.this, cover)
					.showMessageDialog(context, getString(R.string.warning), getString(R.string.zf_diagsoftware_has_new_version));
					return;
				}

				ToastUtils.showShort(context, R.string.zf_go_to_diagnose);
				startEobdDiagnose(cover);
				return;
			}
			openSoftwareInfo("EOBD2");// 未下载
		}
	}

	void openSoftwareInfo(String softId) {
		// The software page receives the package id and from=true, wrapped in an inner bundle
		// under "bundle".
		Bundle bundle = new Bundle();
		bundle.putString("softPackageId", softId);
		bundle.putBoolean("from", true);
		Intent intent = new Intent(context, ZFSoftwareInfoActivity.class);
		intent.putExtra("bundle", bundle);
		startActivity(intent);

	}
	/**
	 * 软件列表
	 */
	private final int requestSoftList = 8001;

	void startEobdDiagnose(CarIcon cover) {
		// Clears the current diagnose path so the new session does not continue from an earlier
		// one.
		DiagnoseConstants.DIAGNOSE_CURRENT_PATH = "";
		Intent intent = new Intent("eztrw_diagnose");
		intent.setClass(context, DiagnoseActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		// The car icon travels in a nested bundle under "carinfoBundle", with style "zf_eobd",
		// through the tab host.
		bundle.putSerializable("caricon", cover);
		intent.putExtra("carinfoBundle", bundle);
		intent.putExtra("diagnoseStyle",
				"zf_eobd");
		startTabActivity(DiagnoseActivity.class, intent);
	}

	// 将当前待上传的文件交给处理器
	final void postSplitEntry(){
		// Posts the entry at currentIndex as message 19 only when the array is non-empty and the
		// index is in range. Example: with 3 entries, index 2 posts the third and index 3 posts
		// nothing. Each call posts at most one entry.
		if(splitEntries!=null&&splitEntries.length>0){
			if(currentIndex <= splitEntries.length -1){
				Message msg = new Message();
				msg.what=19;
				msg.obj=splitEntries[currentIndex];
				uiHandler.sendMessage(msg);
			}
		}
	}

	
	/**
	 * Field initialisers run before onCreate, so these listeners, receivers and uiHandler already
	 * exist when onCreate registers or uses them.
	 */
	private CycleViewPager.OnPageChangeListener pageChangeListener = new HomePageBannerListener(
			this);
	BroadcastReceiver messageReceiver = new HomePageMessageReceiver(this);
	BroadcastReceiver loginReceiver = new LoginStateReceiver(this);
	BroadcastReceiver packageReceiver = new PackageRemovedReceiver(this);
	BroadcastReceiver updateReceiver = new UpdateReceiver(this);

	private GridView gridView = null;
	/**
	 * Grid items keyed by their flag value, the same key that setItemBadge and handleHomeItem use.
	 */
	private SparseArray<HomeItem> homeItems = null;
	HomeAdapter homeAdapter = null;
	private int screenWidth;
	private int gridHeight;
	/**
	 * Shared by postSplitEntry and the download manager, so both upload and download messages
	 * arrive on this handler.
	 */
	Handler uiHandler = new HomePageHandler(this);
	private int retryCount = 0;
	public static boolean isHomePageVisible = false;

	/**
	 * 初始化Grid和ScrollView(高度)
	 */
	private void initGridAndScrollView() {
		Log.d("hpdebug", "initGridAndScrollView");
		gridView = (GridView) findViewById(R.id.gridView);

		// 去除系统自己的背景
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// 取得屏幕尺寸，计算grid高度
		Point point = new Point();
		getWindowManager().getDefaultDisplay().getSize(point);
		screenWidth = point.x;
		float statusBarHeight = ClickUtils.getStatusBarHeight(context);
		// Half of the screen height left after the status bar. Example: a height of 1920 and a
		// status bar of 48 give (1920 - 48) / 2 = 936.
		gridHeight = (int) ((point.y - statusBarHeight) / 2);
		
		refreshHomeGrid();
	}

	/**
	 * 刷新主页grid
	 */
	public final void refreshHomeGrid() {
		String loginState = PreferencesManager.getInstance(context).getString(
				"login_state", "0");
		// Reloads the items on every call. The adapter is created once and later only gets the new
		// items, so badges set on the old items are lost; only the upgrade badge is set again
		// below.
		homeItems = HomeItemRepository.toSparseArray(HomeItemRepository
				.loadItems(context));
		if (homeAdapter == null) {
			homeAdapter = new HomeAdapter(this, homeItems);
			gridView.setAdapter(homeAdapter);
			gridView.setOnItemClickListener(new HomeItemClickListener(this));
		} else {
			homeAdapter.items = homeItems;
			homeAdapter.notifyDataSetChanged();
		}
		// 更新未升级软件个数
		int unupgradeSoftNum = PreferencesManager.getInstance(context).getInt(
				"unupdateSoftwareNum", 0);
		int unupgradeSoftNumForHeavyDuty = PreferencesManager.getInstance(context).getInt(
				"unupdateSoftwareNumForHeavyduty", 0);
		// The upgrade badge is the sum of the car and heavy-duty counts, e.g. 3 + 2 = 5, and is 0
		// when logged out.
		unupgradeSoftNum = unupgradeSoftNum + unupgradeSoftNumForHeavyDuty;

		if (loginState == null || !loginState.equals("1")) {
			setItemBadge(4, 0);
		} else {
			setItemBadge(4, unupgradeSoftNum);
		}
	}

	/**
	 * 根据用户点击的功能操作数据
	 * 
	 */
	public final void handleHomeItem(int flag) {

		Intent intent;
		ToolItem toolItem = null;
		// Dispatches on one item flag. Cases 1, 2 and 64 ask for confirmation when a different
		// diagnosis mode is running or a cloud or remote session is active; otherwise they switch
		// to the diagnose tab and set that mode's flag while clearing the other two.
		switch (flag) {
		case 1:// 传统诊断功能
			// Traditional diagnosis also asks for confirmation during a remote session, which the
			// reset and programming cases do not check.
			if ((MainActivity.isDiagnoseRunning() && !DiagnoseConstants.isEnterTraditionalDiagnose)
					|| CloudDiagnoseFragment.isRemoteDiagnose || DiagnoseConstants.isCloudDiagnose) {
				TraditionalDiagnoseDialogListener exitDiagnoseDialog = new TraditionalDiagnoseDialogListener(
						HomePageActivity.this);
				exitDiagnoseDialog.showDialog(
						context,
						R.string.custom_diaglog_title, R.string.exit_diagnose_tip,
						true);
			} else {
				resetDiagnoseFlags();
				startTabActivity(DiagnoseActivity.class, new Intent()
						.putExtra("diagnose_flag", "traditional"));
				DiagnoseConstants.isEnterTraditionalDiagnose = true;
				DiagnoseConstants.isEnterResetDiagnose = false;
				DiagnoseConstants.isEnterOnlineProgramming = false;
			}
			break;
		case 2:// 重置诊断功能
			if ((MainActivity.isDiagnoseRunning() && !DiagnoseConstants.isEnterResetDiagnose)
					|| DiagnoseConstants.isCloudDiagnose) {
				ResetDiagnoseDialogListener exitDiagnoseDialog = new ResetDiagnoseDialogListener(
						HomePageActivity.this);
				exitDiagnoseDialog.showDialog(
						context,
						R.string.custom_diaglog_title, R.string.exit_diagnose_tip,
						true);
			} else {
				startTabActivity(DiagnoseActivity.class, new Intent()
						.putExtra("diagnose_flag", "reset"));
				DiagnoseConstants.isEnterResetDiagnose = true;
				DiagnoseConstants.isEnterTraditionalDiagnose = false;
				DiagnoseConstants.isEnterOnlineProgramming = false;
				// resetDiagnoseFlags does not touch the isEnter* flags, so calling it after them,
				// unlike case 1, does not change them.
				resetDiagnoseFlags();
			}
			break;
		case 4: // 升级
			startTabActivity(UpgradeActivity.class, null);
			break;
		case 8:// 意见反馈
			// Feedback needs a logged-in user, and a tip dialog comes first unless its preference
			// is false.
			if (PreferencesManager.getInstance(context).getString("login_state", "0")
					.equals("1")) {
				if (preferences.getBoolean("is_show_diaglog_tip", true)) {
					BaseOptionDialog tipDialog = new HomePageOptionDialog(
							HomePageActivity.this, this);
					tipDialog.setPositiveButton(R.string.btn_confirm, true, new FeedbackClickListener(this));
					tipDialog.show();
				} else {
					startTabActivity(FeedbackActivity.class, null);
				}
			} else {
				ToastUtils.showShort(context, R.string.login_tip);
			}
			break;
		case 16: // 维修帮助
			startTabActivity(RepairHelpActivity.class, null);
			break;
		case 32: // 个人中心
			startTabActivity(MineActivity.class, null);
			break;
		case 64: // 在线编程
			if ((MainActivity.isDiagnoseRunning() && !DiagnoseConstants.isEnterOnlineProgramming)
					|| DiagnoseConstants.isCloudDiagnose) {
				OnlineProgrammingDialogListener exitDiagnoseDialog = new OnlineProgrammingDialogListener(
						HomePageActivity.this);
				exitDiagnoseDialog.showDialog(
						context,
						R.string.custom_diaglog_title, R.string.exit_diagnose_tip,
						true);
			} else {
				startTabActivity(DiagnoseActivity.class, new Intent()
						.putExtra("diagnose_flag", "online_programming"));
				DiagnoseConstants.isEnterOnlineProgramming = true;
				DiagnoseConstants.isEnterResetDiagnose = false;
				DiagnoseConstants.isEnterTraditionalDiagnose = false;
				resetDiagnoseFlags();
			}
			break;
		case 128: // 购买/体验
			// After the access check, only country CN is allowed, and outside demo mode a serial
			// is needed. The loading dialog shown here is dismissed in onSuccess or onFailure for
			// requestUserInfo.
			if (FeatureChecker.checkAccess(context, 1)) {
				if (!"CN".equalsIgnoreCase(PreferencesManager.getInstance(context).getString("current_country", ""))) {
					ToastUtils.showShort(context, R.string.feature_nonsupport);
					return;
				}
				if (!GDApplication.isDemoMode()) {
					serialNumber = getSerialNumber();
					if (StringUtils.isEmpty(serialNumber)) {
						ToastUtils.showLong(context, R.string.txt_no_connector);
						return;
					}
				}
				request(requestUserInfo, true);
				LoadDialog.show(this, getString(R.string.pull_to_refresh_refreshing_label));
			}
			break;
		case 256: // 实用工具
			startTabActivity(ToolsActivity.class, null);
			break;
		case 512:// 社区
			if (FeatureChecker.checkAccess(context, 1)) {
				// While a remote session is connected, the diagnose tab is selected instead of
				// opening messaging.
				if (!MainActivity.isRemoteConnected()) {
					startTabActivity(IMActivity.class, null);
				} else {
					((MainActivity) getParent())
							.selectTab(R.id.btn_diagnose);
				}
				
			}
			break;
		case 1024: // 设置
			startTabActivity(SettingActivity.class, null);
			break;
		case 2048:
			String url = "http://cars.example";
			ActionHelper.openUrl(context, Uri.parse(url));
			break;
		case 4096:// 一键诊断
			startEobd();
			break;
		case 8192:
		case 262144:
		case 524288:
		case 1048576:
		case 2097152:
		case 4194304:
		case 8388608:
		case 16777216:
			// Tool flags look up their item in ToolsManager by flag. "browser" opens a fixed web
			// page, the gallery package id opens the still-image camera, and anything else is
			// launched by package and class; launch exceptions are printed.
			toolItem = (ToolItem) ToolsManager.getInstance().getItems()
					.get(flag);
			intent = new Intent();
			if ("browser".equals(toolItem.getPkgeName())) {
				try {
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri
							.parse("http://www.portal.example/");
					intent.setData(content_url);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("com.android.gallery3d".equals(toolItem.getPkgeName())) {
				try {
					intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					intent.setComponent(new ComponentName(toolItem
							.getPkgeName(), toolItem.getClsName()));
					intent.setAction(Intent.ACTION_MAIN);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		case 16384:
		case 32768:
		case 131072:
		case 33554432:
			// Help flags are passed to HelpManager unchanged.
			HelpManager.getInstance();
			HelpManager.showHelp(context, flag);
			break;
		case 65536:
			try {
				String path = PathUtils.getHelpPath(context,
						HelpConstants.THEORY_DOC);
				StringUtils.isEmpty(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 67108864:
			try {
				String path = PathUtils.getHelpPath(context,
						HelpConstants.PRACTICE_DOC);
				StringUtils.isEmpty(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 134217728:// 推荐工具
			startTabActivity(SpecialToolsActivity.class, null);
			break;
		case 268435456: // 门店统计
			// Shop statistics opens through the tab host after the same access check used for
			// purchase and community.
			if (FeatureChecker.checkAccess(context, 1)) {
				((MainActivity) getParent()).openShopStatistics();
			}
			break;
		case 1073741824: // 主页设置
			startTabActivity(HomeCustomActivity.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 设置某个图标上的数目
	 * 
	 * @param index
	 *            ：图标标志
	 * @param number
	 *            ：数目多少
	 */
	void setItemBadge(int index, int number) {
		// Updates only when the adapter exists and holds an item for this flag, so calls made
		// before the grid is built, or for flags not on the grid, are ignored. Example:
		// setItemBadge(4, 5) sets the upgrade item's badge to 5 and refreshes the grid.
		HomeAdapter adapter = homeAdapter;
		if (null != adapter && adapter.items != null
				&& null != adapter.items.get(index)) {
			adapter.items.get(index).badge = number;
			adapter.notifyDataSetChanged();
		}
	}

	private String getSerialNumber() {
		// Returns the first non-empty value of serialNo, carAndHeavydutySerialNo, carSerialNo and
		// heavydutySerialNo, in that order, or an empty string when all are empty.
		String serialNo = PreferencesManager.getInstance(context).getString("serialNo", "");
		if (StringUtils.isEmpty(serialNo)) {
			serialNo = PreferencesManager.getInstance(context).getString(
					"carAndHeavydutySerialNo", "");
			if (StringUtils.isEmpty(serialNo)) {
				serialNo = PreferencesManager.getInstance(context).getString("carSerialNo",
						"");
				if (StringUtils.isEmpty(serialNo)) {
					serialNo = PreferencesManager.getInstance(context).getString(
							"heavydutySerialNo", "");
				}
			}
		}
		return serialNo;
	}
}
