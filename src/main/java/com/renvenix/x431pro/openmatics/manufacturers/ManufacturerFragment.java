/*
 * Shows diagnostic software packages in three area tabs (America, Europe, Asia) and routes a tap
 * to payment, download or diagnosis. onResume either redistributes the list already held or
 * reloads it. A reload fetches the latest package list, or parses a cached one from preferences,
 * then chains to the update query. That response marks purchased and expired packages, sorts,
 * splits by area and refreshes the three adapters. onItemClick sends unowned packages to payment,
 * expired ones to a prompt, and the rest to onSoftSelected.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.common.utils.language.LanguageConstants;
import com.renvenix.common.utils.language.LanguageUtils;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.golo3.view.ViewPagerFixed;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.module.software.X431PadSoftDownloadResponse;
import com.renvenix.x431pro.module.software.X431PadSoftUpdateResponse;
import com.renvenix.x431pro.module.software.action.SoftRequester;
import com.renvenix.x431pro.openmatics.ZFSelectPayWayActivity;
import com.renvenix.x431pro.openmatics.adapter.ManufacturerListAdapter;
import com.renvenix.x431pro.openmatics.adapter.PagerViewAdapter;
import com.renvenix.x431pro.openmatics.utils.DebugLog;
import com.renvenix.x431pro.openmatics.utils.ServiceResetMapper;
import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 车厂诊断
 */
public class ManufacturerFragment extends BaseFragment implements OnPageChangeListener, OnItemClickListener  {

	/**
	 * Request codes go through request() into doInBackground and back to onSuccess or onFailure; a
	 * stored 8002 or 8003 response is followed by an 8001 request.
	 */
	private final static int REQ_QUERY_ALL_SOFTS = 8001;
	private final static int REQ_QUERY_LATEST_SOFTS = 8002;
	private final static int REQ_QUERY_CAR_INFO = 8003;
	/**
	 * One grid per tab, each inflated from the same layout; onItemClick tells them apart by
	 * reference.
	 */
	private GridView americaGrid, euroGrid, asiaGrid;

	private ManufacturerListAdapter americaAdapter, euroAdapter, asiaAdapter;
	/**
	 * Pages are in the order America, Europe, Asia, matching areaTitles and the tab index saved in
	 * preferences.
	 */
	private ArrayList<View> pageViews;
	private PagerViewAdapter pagerAdapter;
	private ViewPagerFixed viewPager;
	private PagerSlidingTabStrip tabStrip;
	String[] areaTitles;
	/**
	 * Sent with every query and part of the cached car-info key; onResume replaces it when the
	 * stored value differs, ignoring case, and then forces a reload.
	 */
	private String serialNo;
	private SoftRequester softLoader;
	/**
	 * Chosen in onActivityCreated; the latest-list query sends only the language code, while the
	 * update query sends both.
	 */
	private String languageCode;
	private String regionCode;
	ServiceResetMapper resetMapper = new ServiceResetMapper();

	/**
	 * the soft package list from service
	 */
	private List<PayCardItem> softList;

	/**
	 * support car List Euro
	 */
	private List<PayCardItem> euroSofts;

	/**
	 * support car List Am
	 */
	private List<PayCardItem> americaSofts;

	/**
	 * support car List asia
	 */
	private List<PayCardItem> asiaSofts;

	/**
	 * purchased softpackageIds
	 */
	private ArrayList<String> purchasedIds;

	@Override
	public void onResume() {
		super.onResume();
		// Restores the tab saved by onPause, or tab 0 (America) if none has been stored.
		int lastSelPosition = PreferencesManager.getInstance(getActivity()).getInt("zf_manufacturers_position", 0);
		tabStrip.setCurrentPage(lastSelPosition);
		// 是否支付成功
		boolean isPaySuccess = PreferencesManager.getInstance(mContext).getBoolean("PaySuccess", false);
		// 鉴权的时候，服务序列号是否改变
		boolean isSameSN = true;
		String snFromPre = PreferencesManager.getInstance(mContext).getString("serialNo");
		DebugLog.logError("tmp=" + snFromPre + " ,serialNo=" + serialNo);
		if (!snFromPre.equalsIgnoreCase(serialNo)) {
			isSameSN = false;
			serialNo = snFromPre;
		}
		DebugLog.logError("PaySuccess=" + isPaySuccess + " ,isSame= " + isSameSN);
		boolean isEnterDiagnose = PreferencesManager.getInstance(mContext).getBoolean("isEnterDiagnose", false);
		// isEnterDiagnose is cleared as soon as it is read, so only one resume takes this branch,
		// and it never shows the loading dialog.
		if (isEnterDiagnose) {
			PreferencesManager.getInstance(mContext).putBoolean("isEnterDiagnose", false);
			if (softList == null || softList.size() <= 0) {
				// request car list
				requestSofts(false, REQ_QUERY_CAR_INFO);
			} else {
				// update car list
				splitByArea();
				refreshAdapters();
			}
		} else {
			// A fresh query with a loading dialog runs when no list is held, after a successful
			// payment, or after the serial changed; otherwise the held list is only redistributed.
			if (softList == null || softList.size() <= 0 || isPaySuccess || !isSameSN ) {
				DebugLog.logError("requestDataInfo  REQ_QUERY_ALL_LATEST_DIAGSOFTS_CODE");
				requestSofts(true, REQ_QUERY_LATEST_SOFTS);
			} else {
				DebugLog.logError("x431PadDtoSofts=" + softList.size());
				splitByArea();
				refreshAdapters();
			}
		}
	}

	/**
	 * Creates the requester if needed; this class dismisses the dialog only when a
	 * REQ_QUERY_ALL_SOFTS response arrives.
	 */
	private void requestSofts(boolean isShowDialog, int what) {
		if (isShowDialog) {
			LoadingDialog.show(mContext, R.string.string_loading);
		}
		if (softLoader == null) {
			softLoader = new SoftRequester(mContext);
		}
		request(what, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		softLoader = new SoftRequester(mContext);
		serialNo = PreferencesManager.getInstance(mContext).getString("serialNo");
		// Tabs and pager are found through the activity rather than the fragment's own view.
		tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.zf_manufacturers_tabs);
		viewPager = (ViewPagerFixed) getActivity().findViewById(R.id.zf_manufacturers_viewpagers);

		tabStrip.setIndicatorColor(ContextCompat.getColor(getActivity(), R.color.zf_tab_underline));
		tabStrip.setTextColor(ContextCompat.getColor(getActivity(), R.color.zf_tab_text));
		tabStrip.setSelectedTextColor(ContextCompat.getColor(getActivity(), R.color.zf_tab_underline));

		// Clearing on a repeated call leaves exactly the three pages added below.
		if (pageViews == null)
			pageViews = new ArrayList<View>();
		else
			pageViews.clear();
		View americaLayout = LayoutInflater.from(getActivity()).inflate(R.layout.zf_manufacturer_view, null);
		View euroLayout = LayoutInflater.from(getActivity()).inflate(R.layout.zf_manufacturer_view, null);
		View asiaLayout = LayoutInflater.from(getActivity()).inflate(R.layout.zf_manufacturer_view, null);
		pageViews.add(americaLayout);
		pageViews.add(euroLayout);
		pageViews.add(asiaLayout);

		americaGrid = (GridView) americaLayout.findViewById(R.id.zf_activity_munufacturer_gridview);
		euroGrid = (GridView) euroLayout.findViewById(R.id.zf_activity_munufacturer_gridview);
		asiaGrid = (GridView) asiaLayout.findViewById(R.id.zf_activity_munufacturer_gridview);

		// The area lists may still be null here; refreshAdapters hands real lists over after a
		// response is split.
		americaAdapter = new ManufacturerListAdapter(getActivity(), americaSofts);
		americaGrid.setAdapter(americaAdapter);

		euroAdapter = new ManufacturerListAdapter(getActivity(), euroSofts);
		euroGrid.setAdapter(euroAdapter);

		asiaAdapter = new ManufacturerListAdapter(getActivity(), asiaSofts);
		asiaGrid.setAdapter(asiaAdapter);

		americaGrid.setOnItemClickListener(this);
		euroGrid.setOnItemClickListener(this);
		asiaGrid.setOnItemClickListener(this);

		// Titles must keep the same order as pageViews.
		areaTitles = new String[]{getString(R.string.zf_title_north_american), getString(R.string.zf_title_euro), getString(R.string.zf_title_asia_pacific)};
		pagerAdapter = new PagerViewAdapter(pageViews, areaTitles);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(this);
		// zh-TW and zh-HK get their own language code with the default region, other Chinese
		// locales use the ZH_CN code for both, and any other language uses its own code with the
		// default region.
		if (LanguageUtils.getLanguage().equalsIgnoreCase("zh")) {
			if (LanguageUtils.getCountry().equalsIgnoreCase("TW")) {
				languageCode = LanguageUtils.getLanguageCode(LanguageConstants.ZH_TW);
				regionCode = LanguageUtils.getLanguageCode(LanguageConstants.DEFAULT);
			} else if (LanguageUtils.getCountry().equalsIgnoreCase("HK")) {
				languageCode = LanguageUtils.getLanguageCode(LanguageConstants.ZH_HK);
				regionCode = LanguageUtils.getLanguageCode(LanguageConstants.DEFAULT);
			} else {
				languageCode = LanguageUtils.getLanguageCode(LanguageConstants.ZH_CN);
				regionCode = languageCode;
			}
		} else {
			languageCode = LanguageUtils.getLanguageCode(LanguageUtils.getLanguage());
			regionCode = LanguageUtils.getLanguageCode(LanguageConstants.DEFAULT);
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.zf_activity_manufacturers, container, false);
	}

	void startDiagnose(CarIcon carIcon) {
		DiagnoseConstants.DIAGNOSE_CURRENT_PATH = "";
		Intent diagnoseIntent = new Intent("eztrw_diagnose");
		diagnoseIntent.setClass(mContext, DiagnoseActivity.class);
		diagnoseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putSerializable("caricon", carIcon);
		diagnoseIntent.putExtra("carinfoBundle", bundle);
		diagnoseIntent.putExtra("diagnoseStyle", "zf_manufacturers");
		// Diagnosis opens only by switching tabs in a parent activity, which must be a
		// MainActivity; without a parent nothing is launched.
		if (getActivity().getParent() != null) {
			((MainActivity) getActivity().getParent()).switchTab(DiagnoseActivity.class, diagnoseIntent);
		}
	}

	void openSoftFragment(String softPackageId) {
		Bundle bundle = new Bundle();
		bundle.putString("softPackageId", softPackageId);
		// Used for packages not yet downloaded and for accepted version updates.
		replaceFragment(SoftwareInfoFragment.class.getName(), bundle, 1);
	}

	@Override
	public Object doInBackground(int what) throws CommException {
		// 8001 queries the update list for the serial, 8002 the latest package list, and 8003
		// parses the list cached under carInfo plus the serial.
		switch (what) {
		case REQ_QUERY_ALL_SOFTS:
			return softLoader.queryUpdateSoftList(serialNo, languageCode, regionCode);
		case REQ_QUERY_LATEST_SOFTS:
			return softLoader.queryLatestSoftList(serialNo, languageCode, 1);
		case REQ_QUERY_CAR_INFO:
			String carInfo = PreferencesManager.getInstance(mContext.getApplicationContext()).getString("carInfo" + serialNo);
			return SoftRequester.parseSoftList(carInfo, 1);
		default:
			return super.doInBackground(what);
		}
	}

	@Override
	public void onSuccess(int what, Object result) {
		// Storing the package list must come before the update query, because handleLastData marks
		// entries of softList.
		switch (what) {
		case REQ_QUERY_ALL_SOFTS:
			LoadingDialog.dismiss(mContext);
			handleLastData(result);
			break;
		case REQ_QUERY_CAR_INFO:
		case REQ_QUERY_LATEST_SOFTS:
			handleSoftList(result);
			request(REQ_QUERY_ALL_SOFTS);
			break;

		default:
			break;
		}
		super.onSuccess(what, result);
	}

	@Override
	public void onFailure(int what, int errorCode, Object result) {
		super.onFailure(what, errorCode, result);
		// Failures of the two network queries are routed like successes, so the dialog still
		// closes; each handler keeps the current list unless the result has a success code. A
		// failed REQ_QUERY_CAR_INFO requests nothing more.
		switch (what) {
		case REQ_QUERY_ALL_SOFTS:
			LoadingDialog.dismiss(mContext);
			handleLastData(result);
			break;
		case REQ_QUERY_LATEST_SOFTS:
			handleSoftList(result);
			request(REQ_QUERY_ALL_SOFTS);
			break;
		default:
			break;
		}
	}

	private void handleSoftList(Object result) {
		// A null result or failure code leaves softList unchanged; on success the same list object
		// is emptied and refilled, so an absent package list leaves it empty.
		if (result != null) {
			X431PadSoftDownloadResponse respDto = (X431PadSoftDownloadResponse) result;
			if (isSuccess(respDto.getCode())) {
				List<PayCardItem> dtoSofts = respDto.getX431PadSoftList();
				if (softList == null) {
					softList = new ArrayList<PayCardItem>();
				}
				softList.clear();
				if (dtoSofts != null) {
					softList.addAll(dtoSofts);
				}
			}
		}
	}

	/**
	 * softList is created here too when no package list has arrived yet. purchasedIds is rebuilt
	 * only when the response carries a list.
	 */
	private void handleLastData(Object result) {
		if (result != null && result instanceof X431PadSoftUpdateResponse) {
			X431PadSoftUpdateResponse respDto = (X431PadSoftUpdateResponse) result;
			if (isSuccess(respDto.getCode())) {
				if (softList == null) {
					softList = new ArrayList<PayCardItem>();
				}
				List dtoSofts = respDto.getX431PadSoftList();
				if (dtoSofts != null) {
					if (purchasedIds == null) {
						purchasedIds = new ArrayList<String>();
					}
					purchasedIds.clear();
					// Each package except EOBD2 (any case) and DOWNLOADBIN_ZFSX1 is recorded in
					// purchasedIds. Every softList entry whose ID matches, ignoring case, is
					// flagged purchased, and expired when getUsageStatus returns 3; unmatched
					// packages are appended as received. Example: softList [A, B] and update list
					// [B, C] give purchasedIds [B, C] and softList [A, B, C] with B flagged.
					for (int i = 0; i < dtoSofts.size(); i++) {
						String mDataSoftPackageId = ((PayCardItem) dtoSofts.get(i)).getSoftPackageID();
						Log.d("weige", "initLastData   mDataSoftPackageId=" + mDataSoftPackageId);
						if (!mDataSoftPackageId.equalsIgnoreCase("EOBD2") && !mDataSoftPackageId.equals("DOWNLOADBIN_ZFSX1")) {
							purchasedIds.add(mDataSoftPackageId);
							boolean had = false;
							for (int j = 0; j < softList.size(); j++) {
								if (softList.get(j).getSoftPackageID()
										.equalsIgnoreCase(mDataSoftPackageId)) {
									softList.get(j).setPurchased(1);
									int state = ServiceResetMapper.getUsageStatus((PayCardItem) dtoSofts.get(i));
									Log.d("weige", "initLastData   state=" + state);
									if(state==3){
										softList.get(j).setExpired(true);
									}
									had = true;
								}
							}
							if (!had) {
								((List) softList).add(dtoSofts.get(i));
							}
						}
					}
				}
				// Sorting, splitting and refreshing run on every successful update response, even
				// one without a list; in the example, with A and C unpurchased, the order becomes
				// B, A, C.
				Collections.sort(softList, new SoftSortComparator(this));
				// 划分车软件的区域
				splitByArea();
				// 刷新 显示界面
				refreshAdapters();
				DebugLog.logError("x431PadDtoSofts=" + softList.toString());
				DebugLog.logError("mAllBuyItem=" + purchasedIds);
			}
		}
	}

	/**
	 * Needs a non-null softList. IDs containing RESET are left out of every tab, an empty area
	 * falls back to Asia, and an unknown area is dropped. New lists are built on each call, so
	 * refreshAdapters must follow.
	 */
	private void splitByArea() {
		euroSofts = new ArrayList<PayCardItem>();
		americaSofts = new ArrayList<PayCardItem>();
		asiaSofts = new ArrayList<PayCardItem>();
		for (int i = 0; i < softList.size(); i++) {
			if (softList.get(i).getSoftPackageID().contains("RESET")) {
				continue;
			}
			String area = softList.get(i).getSoftApplicableArea();
			if (StringUtils.isEmpty(area)) {
				DebugLog.logError("area is null and softpackageid="
						+ softList.get(i).getSoftPackageID());
				area = CarIconManager.AREA_ASIA;
			}
			if (area.equalsIgnoreCase(CarIconManager.AREA_EUROPE)) {
				euroSofts.add(softList.get(i));
			} else if (area.equalsIgnoreCase(CarIconManager.AREA_USA)) {
				americaSofts.add(softList.get(i));
			} else if (area.equalsIgnoreCase(CarIconManager.AREA_ASIA)) {
				asiaSofts.add(softList.get(i));
			}
		}
		DebugLog.logError("mListEuro =" + euroSofts.toString());
		DebugLog.logError("mListAm =" + americaSofts.toString());
		DebugLog.logError("mListAsia =" + asiaSofts.toString());
	}

	/**
	 * Creates and attaches an adapter only if it is missing.
	 */
	private void refreshAdapters() {
		if (americaAdapter != null) {
			americaAdapter.setItems(americaSofts);
		} else {
			americaAdapter = new ManufacturerListAdapter(getActivity(), americaSofts);
			americaGrid.setAdapter(americaAdapter);
		}

		if (euroAdapter != null) {
			euroAdapter.setItems(euroSofts);
		} else {
			euroAdapter = new ManufacturerListAdapter(getActivity(), euroSofts);
			euroGrid.setAdapter(euroAdapter);
		}

		if (asiaAdapter != null) {
			asiaAdapter.setItems(asiaSofts);
		} else {
			asiaAdapter = new ManufacturerListAdapter(getActivity(), asiaSofts);
			asiaGrid.setAdapter(asiaAdapter);
		}
	}

	/**
	 * 车软件被选择
	 * 
	 */
	void onSoftSelected(String softPackageId) {
		// Reads the serial from preferences rather than the field, so the lookup uses the
		// currently stored value.
		String serialNo = PreferencesManager.getInstance(mContext).getString("serialNo");
		CarIcon localCarIcon = CarIconManager.getInstance(mContext).getCarIconBySerialAndPackage(serialNo, softPackageId);
		if (localCarIcon != null) {
			DebugLog.logError("localCarIcon=" + localCarIcon.toString());
		} else {
			DebugLog.logError("localCarIcon is null");
		}

		String newVersionNO = "";
		// Takes the version of the first entry whose ID matches exactly, case-sensitive; it stays
		// empty when softList is null or has no match.
		if (softList != null) {
			for (PayCardItem item : softList) {
				if (item != null
						&& softPackageId.equals(item.getSoftPackageID())) {
					newVersionNO = item.getVersionNo();
					break;
				}
			}
		}
		DebugLog.logError("newVersionNO=" + newVersionNO);

		String oldVersionNO = "";
		boolean isDownloaded = false;
		if (localCarIcon != null) {
			oldVersionNO = localCarIcon.getMaxversion();
			isDownloaded = localCarIcon.getIsDownload();
		}
		DebugLog.logError("oldVersionNO=" + oldVersionNO);

		// No local icon or not downloaded leads to the software page; a newer version prompts for
		// update, otherwise diagnosis starts with the local icon.
		if (!isDownloaded) {
			openSoftFragment(softPackageId);
		} else {
			if (StringUtils.isNewerVersion(newVersionNO, oldVersionNO)) {
				VersionUpdateDialog dialog = new VersionUpdateDialog(this, softPackageId,
						localCarIcon);
				dialog.show(mContext,
						getString(R.string.warning),
						getString(R.string.zf_diagsoftware_has_new_version));
			} else {
				ToastUtils.show(mContext, R.string.zf_go_to_diagnose);
				DebugLog.logError("path=" + localCarIcon.getVehiclePath());
				DebugLog.logError("carIcon=" + localCarIcon.toString());
				startDiagnose(localCarIcon);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String serialNo = PreferencesManager.getInstance(mContext).getString("serialNo");
		// Without a stored serial, a tap only shows the activation prompt.
		if (StringUtils.isEmpty(serialNo)) {
			new ManufacturerActivatePromptDialog(this, mContext).show(R.string.tab_menu_upgrade, R.string.txt_no_connector);
			return;
		}
		ManufacturerListAdapter baseAdapter = null;
		// Taps from any grid other than America or Europe use the Asia adapter.
		if (parent == americaGrid) {
			baseAdapter = americaAdapter;
		} else if (parent == euroGrid) {
			baseAdapter = euroAdapter;
		} else {
			baseAdapter = asiaAdapter;
		}
		PayCardItem item = (PayCardItem) baseAdapter.getItem(position);
		if (item != null) {
			DebugLog.logError(item.toString());
			CarIcon localCarIcon = CarIconManager.getInstance(mContext).getCarIconBySerialAndPackage(serialNo, item.getSoftPackageID());
			// Owned means downloaded locally or flagged purchased by handleLastData; expired owned
			// packages offer continue or renew (payment).
			if ((localCarIcon != null && localCarIcon.getIsDownload()) || item.getPurchased() == 1) {
				if(item.getExpired()){
					ItemClickPopup dialog = new ItemClickPopup(mContext, 
							getString(R.string.expired_prompt_title), 
							getString(R.string.expired_prompt_tip), false, (byte) 0);
					dialog.prepareButtons();
					dialog.setPositiveButton(R.string.zf_expired_continue, true, new ExpiredRemindClickListener(this, item));
					dialog.setNegativeButton(R.string.zf_expired_renew, true, new ManufacturerRenewClickListener(this, item));
					dialog.show();
				}else{
					onSoftSelected(item.getSoftPackageID());
				}
			} else {
				startPayWay(item);
			}
		}
	}

	void startPayWay(PayCardItem payItem) {
		// purchasedIds stays null until an update response carrying a list has been handled.
		Intent intent = new Intent(mContext, ZFSelectPayWayActivity.class);
		intent.putExtra("data", payItem);
		intent.putStringArrayListExtra("buyItems", purchasedIds);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Read back in onResume, so the selected tab survives leaving and returning.
		int lastSelPosition = tabStrip.getCurrentPosition();
		PreferencesManager.getInstance(getActivity()).putInt("zf_manufacturers_position", lastSelPosition);
	}

	/**
	 * Paging callbacks are empty; the current tab is read from the strip in onPause instead.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
