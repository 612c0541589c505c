/*
 * Shows a grid of service-reset software packages for the stored serial number. A tapped package
 * goes to activation, payment, an expiry prompt, the software info page or diagnosis. Loading
 * takes two chained requests through request, doInBackground and onSuccess. First the full package
 * list, from the server or from a cached preference string after diagnosis, fills softPackages.
 * Then the purchased list marks entries as purchased or expired, sorts them and pushes them to the
 * adapter. softPackages, buyItemIds and serialNo are shared by these callbacks and the click
 * handlers.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.HttpException;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.common.utils.language.LangManager;
import com.renvenix.common.utils.language.LanguageConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.software.action.SoftwareAction;
import com.renvenix.x431pro.module.software.model.AllSoftListResponse;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.module.software.model.PurchasedSoftListResponse;
import com.renvenix.x431pro.openmatics.ZFSelectPayWayActivity;
import com.renvenix.x431pro.openmatics.adapter.ServiceFunctionAdapter;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.openmatics.utils.ServiceResetMapper;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.diagnosemodule.wiget.LoadDialog;
import com.renvenix.x431pro.widget.dialog.MessageDialog;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceFunctionFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Request codes dispatched by doInBackground, onSuccess and onFailure: 8001 loads purchases,
	 * 8002 loads the full list from the server, and 8003 loads it from the cached preference.
	 */
	private final int softListRequestCode = 8001;
	// 所有的诊断软件
	private final int allSoftRequestCode = 8002;
	private final int resetInfoRequestCode = 8003;
	private GridView gridView;
	private SoftwareAction dataService;
	// 软件信息
	private List<PayCardItem> softPackages;
	// identity
	private String serialNo;
	// languageCode
	private String languageCode;
	/**
	 * Read by SoftwareOrderComparator to get reset names when sorting softPackages.
	 */
	ServiceResetMapper softwareHelper = new ServiceResetMapper();
	private ServiceFunctionAdapter adapter;
	// regionCode
	private String regionCode;
	/**
	 * IDs of purchased packages other than EOBD2. The list is rebuilt on each successful purchase
	 * load that carries a list and is passed to the payment screen as buyItems. It stays null
	 * until the first such load.
	 */
	private ArrayList<String> buyItemIds;

	public ServiceFunctionFragment() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// A payment success flag or a changed serial number forces a fresh server load below, even
		// when packages are already held.
		boolean updated = PreferencesManager.getInstance(mContext).getBoolean("PaySuccess", false);
		final String storedSerialNo = PreferencesManager.getInstance(mContext).getString("serialNo");
		DebugLog.logDebug("tmp=" + storedSerialNo + " ,serialNo=" + serialNo);
		boolean same = true;
		// A stored serial that differs, ignoring case, replaces the field, so the requests below
		// query the new device.
		if (!storedSerialNo.equalsIgnoreCase(serialNo)) {
			same = false;
			serialNo = storedSerialNo;
		}
		boolean entered = PreferencesManager.getInstance(mContext).getBoolean("isEnterDiagnose", false);
		// Returning from diagnosis: the flag is cleared so it affects one resume only. The list is
		// rebuilt from the cached reset info without a loading dialog, and the payment and serial
		// checks below are skipped.
		if (entered) {
			PreferencesManager.getInstance(mContext).putBoolean("isEnterDiagnose", false);
			if (softPackages == null || softPackages.size() <= 0)
				requestData(false, resetInfoRequestCode);
			else if (adapter != null) {
				adapter.setItems(softPackages);
			}
			return;
		}
		// Example: with 5 packages held, PaySuccess false and the same serial, only the adapter is
		// refreshed. With PaySuccess true, everything reloads with the loading dialog.
		if (softPackages == null || softPackages.size() <= 0 || updated
				|| !same)
			requestData(true, allSoftRequestCode);
		else if (adapter != null) {
			adapter.setItems(softPackages);
		}
	}

	/**
	 * Shows the loading dialog only when asked and recreates the action object if it is missing.
	 * It then starts the request whose work doInBackground performs for the given code.
	 */
	private void requestData(boolean dialog, int requestCode) {
		if (dialog)
			LoadDialog.show(mContext,
					R.string.string_loading);
		if (dataService == null)
			dataService = new SoftwareAction(mContext);
		request(requestCode, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dataService = new SoftwareAction(mContext);
		// Read once here; onResume replaces it when the stored value changes.
		serialNo = PreferencesManager.getInstance(mContext).getString("serialNo");
	}

	@Override
	public android.view.View onCreateFragmentView(
			LayoutInflater inflater,
			android.view.ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zf_activity_service_funcation,
				container, false);
		// 车标GridView
		gridView = (GridView) view
				.findViewById(R.id.zf_activity_service_fun_gridview);
		// The adapter starts empty; items arrive only after both requests finish, in
		// onPurchaseInfoLoaded.
		adapter = new ServiceFunctionAdapter(getActivity(), null);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		// TW and HK Chinese get their own language code with the default region code. Other
		// Chinese uses the Chinese code for both, and any other language maps its own code with
		// the default region. The purchased-list query sends both codes; the full-list query sends
		// only languageCode.
		if (LangManager.getLanguage().equalsIgnoreCase("zh")) {
			if (LangManager.getCountry().equalsIgnoreCase("TW")) {
				languageCode = LangManager
						.getLanguageCode(LanguageConstants.TAIWAN);
				regionCode = LangManager
						.getLanguageCode(LanguageConstants.DEFAULT);
			} else if (LangManager.getCountry().equalsIgnoreCase(
					"HK")) {
				languageCode = LangManager
						.getLanguageCode(LanguageConstants.HONG_KONG);
				regionCode = LangManager
						.getLanguageCode(LanguageConstants.DEFAULT);
			} else {
				languageCode = LangManager
						.getLanguageCode(LanguageConstants.CHINESE);
				regionCode = languageCode;
			}
		} else {
			languageCode = LangManager
					.getLanguageCode(LangManager.getLanguage());
			regionCode = LangManager
					.getLanguageCode(LanguageConstants.DEFAULT);
		}
		return view;
	}

	/**
	 * 跳转到诊断界面,diagnoseStyle为恢复出厂设置
	 * 
	 * @param carIcon
	 */
	void openDiagnoseActivity(CarIcon carIcon) {
		// Clears the shared current diagnose path before the new session is started.
		DiagnoseConstants.DIAGNOSE_CURRENT_PATH = "";
		Intent startDiagnoseIntent = new Intent("eztrw_diagnose");
		startDiagnoseIntent.setClass(mContext, DiagnoseActivity.class);
		startDiagnoseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle info = new Bundle();
		info.putSerializable("caricon", carIcon);
		startDiagnoseIntent.putExtra("carinfoBundle", info);
		startDiagnoseIntent.putExtra("diagnoseStyle", "zf_reset");
		// The intent is delivered only by switching the tab of the parent MainActivity; with no
		// parent activity, nothing is started.
		if(getActivity().getParent() != null)
			((MainActivity)getActivity().getParent()).switchTab(DiagnoseActivity.class,startDiagnoseIntent);
		
	}
	
	/**
	 * 进入零售软件列表界面
	 * 
	 * @param softPackageId
	 */
	void openSoftwareFragment(String softPackageId) {
		Bundle bundlesValues = new Bundle();
		bundlesValues.putString("softPackageId", softPackageId);
		// Replaces this fragment with the software info page, passing the package ID under
		// softPackageId.
		replaceFragment(SoftwareInfoFragment.class.getName(), bundlesValues,
				1);
	}

	@Override
	public Object doInBackground(int code) throws HttpException {
		// Each code returns a response object that onSuccess or onFailure later handles by the
		// same code; unknown codes fall back to the base class.
		switch (code) {
		case softListRequestCode:
			return dataService.queryPurchasedSoftList(serialNo, languageCode,
					regionCode);
		case allSoftRequestCode:
			Log.d("weige","当前配置下载的所有软件");
			return dataService.queryAllSoftList(serialNo,
					languageCode, 0);
		case resetInfoRequestCode:
			Log.d("weige","从内存中获取数据");
			// Parses the string cached under "resetInfo" followed by the serial number, so this
			// path makes no network call.
			return SoftwareAction.parseAllSoftList(PreferencesManager.getInstance(mContext.getApplicationContext())
					.getString("resetInfo" + serialNo), 0);
		default:
			return super.doInBackground(code);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		// The full-list codes chain into the purchase request, and only the purchase step closes
		// the loading dialog.
		switch (requestCode) {
		case softListRequestCode:
			LoadDialog.dismiss(mContext);
			onPurchaseInfoLoaded(result);
			break;
		case allSoftRequestCode:
		case resetInfoRequestCode:
			onSoftListLoaded(result);
			break;
		default:
			break;
		}
		super.onSuccess(requestCode, result);
	}

	@Override
	public void onFailure(int requestCode, int errorCode, Object result) {
		super.onFailure(requestCode, errorCode, result);
		// Failures still reach the loaders. onSoftListLoaded requests the purchase list anyway,
		// and onPurchaseInfoLoaded ignores anything that is not a purchased-list response. The
		// dialog is closed in either case.
		switch (requestCode) {
		case softListRequestCode:
			LoadDialog.dismiss(mContext);
			onPurchaseInfoLoaded(result);
			break;
		case allSoftRequestCode:
			onSoftListLoaded(result);
			break;
		default:
			break;
		}

	}

	/**
	 * On a success code, replaces softPackages with the full list; a null or empty list leaves it
	 * empty. Whatever the outcome, even a null result, it then starts the purchased-list request,
	 * so the grid is refreshed only once purchases are known.
	 */
	private void onSoftListLoaded(Object result) {
		if (result != null) {
			AllSoftListResponse zfResult = (AllSoftListResponse) result;
			if (isSuccess(zfResult.getCode())) {
				List<PayCardItem> lists = zfResult
						.getX431PadSoftList();
				if (lists == null) {
					DebugLog.logDebug("allSoftWare  " + "空");
				} else {
					DebugLog.logDebug("allSoftWare  " + lists.size());
				}

				if (softPackages == null) {
					softPackages = new ArrayList<PayCardItem>();
				}
				softPackages.clear();

				if (lists != null && lists.size() > 0)
					softPackages.addAll(lists);
					
			}
		}

		request(softListRequestCode, false);
	}

	/**
	 * Merges purchases into softPackages. Each purchased ID except EOBD2 goes into buyItemIds, and
	 * every list entry with a matching ID (ignoring case) is marked purchased. It is also marked
	 * expired when the usage status is 3. Example: full list [A, B, C] and purchases [EOBD2, B]
	 * give buyItemIds [B], and only B is marked.
	 */
	private void onPurchaseInfoLoaded(Object result) {
		if (result != null && result instanceof PurchasedSoftListResponse) {
			PurchasedSoftListResponse zfResult = (PurchasedSoftListResponse) result;
			if (isSuccess(zfResult.getCode())) {
				if (softPackages == null) {
					softPackages = new ArrayList<PayCardItem>();
				}
				List<PayCardItem> buysofts = zfResult
						.getX431PadSoftList();

				if (buysofts != null) {
					if (buyItemIds == null) {
						buyItemIds = new ArrayList<String>();
					}

					this.buyItemIds.clear();

					for (int i = 0; i < buysofts.size(); i++) {
						if (buysofts.get(i).getSoftPackageID()
								.equalsIgnoreCase("EOBD2")) {
							continue;
						} else {
							buyItemIds.add(buysofts.get(i).getSoftPackageID());
							for (int j = 0; j < softPackages.size(); j++) {
								if (softPackages
										.get(j)
										.getSoftPackageID()
										.equalsIgnoreCase(
												buysofts.get(i)
														.getSoftPackageID())) {
									softPackages.get(j).setPurchased(1);
									if (ServiceResetMapper.getUsageStatus(buysofts.get(i)) == 3) {
										softPackages.get(j).setExpired(true);
									}
								}
							}
						}
					}
				}

				// Sorting places purchased packages before unpurchased ones and orders by reset
				// name within each group. The sort runs even when the purchase list is null.
				Collections.sort(softPackages, new SoftwareOrderComparator(this));

				if (adapter != null) {
					adapter.setItems(softPackages);
				} else {
					// With no adapter yet, a new one is built over softPackages and bound to the
					// grid.
					adapter = new ServiceFunctionAdapter(getActivity(),
							softPackages);
					gridView.setAdapter(adapter);
				}
			}
		}
	}

	/**
	 * 点击已下载的车标->进入诊断升级界面.<br>
	 * 点击未下载的车标->进入购买及下载界面
	 * 
	 * @param softPackageId
	 *            软件包ID
	 * @param carInfo
	 *            车型信息
	 */
	void handleSoftwareSelected(String softPackageId, CarIcon carInfo) {
		String serialNo = PreferencesManager.getInstance(mContext).getString("serialNo");
		String carVersion = "";
		// carVersion comes from the first entry whose ID matches exactly, case-sensitive, and
		// stays empty when none matches.
		if (softPackages != null) {
			for (PayCardItem o : softPackages) {
				if (!(o == null))
					if (o != null && softPackageId.equals(o.getSoftPackageID())) {
						carVersion = o.getVersionNo();
						break;
					}
			}
		}
		boolean isDownload = false;
		String carDownloadVersion = null;
		if (carInfo != null) {
			carDownloadVersion = carInfo.getMaxversion();
			isDownload = carInfo.getIsDownload();
		}

		// A null car record counts as not downloaded. This sends the user to the software info
		// page and ensures carInfo is non-null on the paths below.
		if (!isDownload) {
			// 直接跳转到软件信息界面
			openSoftwareFragment(softPackageId);
			return;
		}
		/** 车型版本号与车型数据包最高版本号不相等的时候,提示用户版本更新,并跳转到升级界面 */
		if (StringUtils.isNewerVersion(carVersion, carDownloadVersion)) {
			// Confirm opens the software page; cancel diagnoses with the downloaded data.
			// 车型数据需要升级，进行升级
			new NewVersionWarningDialog(this, softPackageId, carInfo).show(mContext,
					getString(R.string.warning),
					getString(R.string.zf_diagsoftware_has_new_version));
			return;
		}
		/** 如果不需要进行升级操作,则进入诊断主界面 */
		ToastUtils.show(mContext, R.string.zf_go_to_diagnose);
		// Reached only when StringUtils.isNewerVersion finds the list version not newer than the
		// downloaded data's highest version.
		DebugLog.logDebug("path="+carInfo.getVehiclePath());
		DebugLog.logDebug("carIcon="+carInfo.toString());
		// 不需要升级,进入诊断主界面
		openDiagnoseActivity(carInfo);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String serialNo = PreferencesManager.getInstance(mContext).getString("serialNo");
		// An empty stored serial means no activated device, so the activation prompt replaces
		// normal handling of the tap.
		if (StringUtils.isEmpty(serialNo)) {
			new ServiceFunctionActivatePromptDialog(this, mContext).showMessage(R.string.tab_menu_upgrade,
					R.string.txt_no_connector);
			return;
		}
		// 车型点击响应
		PayCardItem option = (PayCardItem) adapter.getItem(position);
		// A package counts as usable when its data is downloaded for this serial or it is marked
		// purchased; otherwise the tap leads to payment.
		if (option != null) {
			CarIcon carInfo = CarIconManager.getInstance(
					mContext).getCarIconBySerialAndPackage(serialNo,
					option.getSoftPackageID());
				// downloaded is true or purchased:is 1, direct to next
				if ((carInfo != null && carInfo.getIsDownload())
						|| option.getPurchased() == 1) {
					// Expired packages ask first. Continue stores the reminder time and proceeds
					// as a normal selection; renew hands the package to
					// ServiceFunctionRenewClickListener.
					if (option.getExpired()) {
						MessageDialog expiredDialog = new MessageDialog(
								mContext,
								getString(R.string.expired_prompt_title),
								getString(R.string.expired_prompt_tip), false, (byte) 0);
						expiredDialog.prepareButtons();
						expiredDialog.setPositiveButton(R.string.zf_expired_continue, true, new ContinueExpiredListener(this, option, carInfo));
						expiredDialog.setNegativeButton(R.string.zf_expired_renew, true, new ServiceFunctionRenewClickListener(this, option));
						expiredDialog.show();
					} else {
						handleSoftwareSelected(option.getSoftPackageID(), carInfo);
					}
					return;
				}

			openPayWay(option);
		}
	}

	/**
	 * Starts the payment-method activity with the package as data and the current purchased IDs as
	 * buyItems. buyItems is null if no purchase list has loaded yet.
	 */
	void openPayWay(PayCardItem softPackage) {
		// not purchased should pay
		Intent intent = new Intent(mContext,
				ZFSelectPayWayActivity.class);
		intent.putExtra("data", softPackage);
		intent.putStringArrayListExtra("buyItems", buyItemIds);
		startActivity(intent);
	}
}
