/*
 * Shows one saved vehicle diagnostic record: the vehicle details from the VehicleInfo in the
 * fragment's bundle, its fault codes, and buttons to print the record or go back into diagnosis.
 * setBundle must run before onActivityCreated, because onActivityCreated reads vehicleInfo to fill
 * the text views and then starts HistoryLoadThread. That thread issues loadDtcRequestCode, which
 * doInBackground turns into the flat dtcItems list; onSuccess then hands that list to the adapter.
 * Each request code handled in doInBackground has its follow-up in onSuccess or onFailure, which
 * also dismiss the loading dialog. A print click builds a text report from the displayed fields
 * and dtcItems. A go-to-diagnose click broadcasts the record's package and version details.
 */
package com.renvenix.x431pro.activity.history;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.AndroidToLan;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.HttpException;
import com.renvenix.framework.utils.PrintResultUtils;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.history.adapter.ActuationListAdapter;
import com.renvenix.x431pro.activity.history.adapter.DtcListAdapter;
import com.renvenix.x431pro.config.PreferenceKeys;
import com.renvenix.x431pro.module.cloud.model.DtcInfo;
import com.renvenix.x431pro.module.cloud.model.SystemDtcInfo;
import com.renvenix.x431pro.module.history.model.HistoryActuationItem;
import com.renvenix.x431pro.module.history.model.HistoryDtcItem;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.module.history.upload.HistoryManager;
import com.renvenix.x431pro.utils.ClickUtils;
import com.renvenix.x431pro.utils.print.PrintHelper;
import com.renvenix.x431pro.utils.ScreenLockUtils;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.widget.NoScrollerListView;
import com.renvenix.x431pro.widget.dialog.PrinterConnectDialog;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示所有数据（诊断信息、故障码、测试动作）
 */
public class HistoryShowAllFragment extends BaseFragment implements View.OnClickListener {
	// 车辆信息条目对应的值
	private TextView makeText, modelText, yearText, colorText, mileageText, engineText, //
									testTimeText, vinText, carSoftVersionText, diagSoftVersionText, diagPathText, textPrint, textGotoDiagnose; //

	// 打印
	private LinearLayout printLayout, gotoDiagLayout;
	/**
	 * Together with printLayout, gotoDiagLayout and their text views, these are restyled on every
	 * button click by switchPrintButtonColors.
	 */
	private ImageView imagePrint, imageGotoDiagnose;
	

	private NoScrollerListView dtcListView;
	private DtcListAdapter dtcAdapter;
	private NoScrollerListView actuationListView;
	private ActuationListAdapter actuationAdapter;

	/**
	 * Set only in setBundle; while it is null every vehicle field stays blank and loadDtcList
	 * yields an empty fault list.
	 */
	private VehicleInfo vehicleInfo;

	/**
	 * 加载故障码
	 */
	final int				loadDtcRequestCode			= 10010;
	/**
	 * 清除历史动作测试数据
	 */
	private final int				clearActuationRequestCode	= 10011;
	/**
	 * 历史故障码
	 */
	private List<HistoryDtcItem>									dtcItems					= new ArrayList<HistoryDtcItem>();
	/**
	 * 动作测试
	 */
	private List<HistoryActuationItem>							actuationItems				= new ArrayList<HistoryActuationItem>();
	/**
	 * 系统
	 */
	private List<SystemDtcInfo>						systemInfos					= new ArrayList<SystemDtcInfo>();
	/**
	 * 故障码
	 */
	private List<DtcInfo>				systemDtcs					= new ArrayList<DtcInfo>();
	/**
	 * 是否显示系统名称
	 */
	private boolean				showSystemName				= false;
	
	/**
	 * False when the record's flag is not 1; switchPrintButtonColors then leaves the button styles
	 * untouched.
	 */
	private boolean gotoDiagEnabled =  true;
	/**
	 * Flips between 0 and 1 on each call to switchPrintButtonColors and picks which of the two
	 * style sets is applied.
	 */
	private int colorState = 0;

	/**
	 * Only ever receives what = 0 messages, and HistoryHandler ignores those.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new HistoryHandler(this);

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_history_show_all, container, false);
	}

	/**
	 * Takes the Parcelable stored under "VehicleInfo"; a null bundle keeps whatever vehicleInfo
	 * already held.
	 */
	@Override
	public void setBundle(Bundle bundle) {
		super.setBundle(bundle);
		if (bundle != null) {
			vehicleInfo = bundle.getParcelable("VehicleInfo");
		}
	}

	/**
	 * Every view is found through getActivity().findViewById, so it resolves to the first view
	 * with that id anywhere in the activity.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitle(R.string.Historical_records_txt);

		setLeftImage(mContext.getResources().getDrawable(R.drawable.select_btn_menu));

		imagePrint = (ImageView) getActivity().findViewById(R.id.image_print);
		imageGotoDiagnose = (ImageView) getActivity().findViewById(R.id.image_goto_diagnose);
		textPrint = (TextView) getActivity().findViewById(R.id.text_print);
		textGotoDiagnose = (TextView) getActivity().findViewById(R.id.text_goto_diagnose);
		
		makeText = (TextView) getActivity().findViewById(R.id.tv_make_value);
		modelText = (TextView) getActivity().findViewById(R.id.tv_model_value);
		yearText = (TextView) getActivity().findViewById(R.id.tv_year_value);
		colorText = (TextView) getActivity().findViewById(R.id.tv_color_value);
		mileageText = (TextView) getActivity().findViewById(R.id.tv_mileage_value);
		engineText = (TextView) getActivity().findViewById(R.id.tv_engine_value);
		testTimeText = (TextView) getActivity().findViewById(R.id.tv_testtime_value);
		vinText = (TextView) getActivity().findViewById(R.id.tv_vin_value);
		carSoftVersionText = (TextView) getActivity().findViewById(R.id.tv_car_model_software_version_value);
		diagSoftVersionText = (TextView) getActivity().findViewById(R.id.tv_diagnostic_software_version_value);
		diagPathText = (TextView) getActivity().findViewById(R.id.tv_diagnostic_path_value);

		dtcListView = (NoScrollerListView) getActivity().findViewById(R.id.listview_history_dtc);
		dtcAdapter = new DtcListAdapter(mContext);
		dtcListView.setAdapter(dtcAdapter);
		dtcListView.setDivider(null);
		// 隐藏动作测试
		getActivity().findViewById(R.id.layout_history_actuation_test).setVisibility(View.GONE);
		actuationListView = (NoScrollerListView) getActivity().findViewById(R.id.listview_history_actuation_test);
		actuationAdapter = new ActuationListAdapter(mContext);
		actuationListView.setAdapter(actuationAdapter);
		actuationListView.setDivider(null);

		printLayout = (LinearLayout) getActivity().findViewById(R.id.btn_history_diag_print);
		printLayout.setOnClickListener(this);
		gotoDiagLayout = (LinearLayout) getActivity().findViewById(R.id.btn_gotoDiag);

		// A flag of 1 keeps the go-to-diagnose button; any other flag hides it and gives the print
		// button the standalone background. With no vehicleInfo the button stays visible and
		// enabled.
		if (vehicleInfo != null) {
			if (vehicleInfo.getFlag() == 1) {
				gotoDiagEnabled = true;
			} else {
				gotoDiagLayout.setVisibility(View.GONE);
				gotoDiagEnabled = false;
				printLayout.setBackgroundResource(R.drawable.select_btn_print_record);
			}
		}
		gotoDiagLayout.setOnClickListener(this);
		

		if (vehicleInfo != null) {
			// Each text field shows an empty string when the value is null or empty, and otherwise
			// the trimmed value.
			makeText.setText(TextUtils.isEmpty(vehicleInfo.getMark()) ? "" : vehicleInfo.getMark().trim());
			modelText.setText(TextUtils.isEmpty(vehicleInfo.getModel()) ? "" : vehicleInfo.getModel().trim());
			yearText.setText(TextUtils.isEmpty(vehicleInfo.getYear()) ? "" : vehicleInfo.getYear().trim());
			colorText.setText(TextUtils.isEmpty(vehicleInfo.getColor()) ? "" : vehicleInfo.getColor().trim());
			// Mileage is concatenated with no empty check, so for example 12000 is shown as "12000
			// (km)".
			mileageText.setText(vehicleInfo.getMileage() + " (km)");
			engineText.setText(TextUtils.isEmpty(vehicleInfo.getEngine()) ? "" : vehicleInfo.getEngine().trim());
			testTimeText.setText(TextUtils.isEmpty(vehicleInfo.getTimeStamp()) ? "" : vehicleInfo.getTimeStamp().trim());
			vinText.setText(TextUtils.isEmpty(vehicleInfo.getVIN()) ? "" : vehicleInfo.getVIN().trim());
			carSoftVersionText.setText(TextUtils.isEmpty(vehicleInfo.getVehicleSoftVersion()) ? "" : vehicleInfo.getVehicleSoftVersion().trim());
			diagSoftVersionText.setText(TextUtils.isEmpty(vehicleInfo.getDiagSoftVersion()) ? "" : vehicleInfo.getDiagSoftVersion().trim());
			diagPathText.setText(TextUtils.isEmpty(vehicleInfo.getMenuPath()) ? "" : vehicleInfo.getMenuPath().trim());
		}

		// setFocusableInTouchMode is needed for requestFocus to succeed while the device is in
		// touch mode, so the title takes focus on open.
		getActivity().findViewById(R.id.tv_vehicle_title).setFocusable(true);
		getActivity().findViewById(R.id.tv_vehicle_title).setFocusableInTouchMode(true);
		getActivity().findViewById(R.id.tv_vehicle_title).requestFocus();

		// 隐藏左侧器用菜单
		btn_left.setVisibility(View.GONE);
		// Paired with setScreenLock(true) in onDestroyView, so this setting lasts only while the
		// view exists.
		ScreenLockUtils.setScreenLock(mContext, false);
		// The load starts from a separate thread after a 100 ms delay, once onActivityCreated has
		// returned.
		new HistoryLoadThread(this).start();
	}

	/**
	 * Undoes onActivityCreated's changes: restores the screen lock setting and shows the left menu
	 * button again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ScreenLockUtils.setScreenLock(mContext, true);
		btn_left.setVisibility(View.VISIBLE);
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		switch (requestCode) {
		// Any exception from loadDtcList is printed and reported as false. A null vehicleInfo
		// still returns true with an empty list.
		case loadDtcRequestCode:
			try {
				loadDtcList();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		case clearActuationRequestCode:
			try {
				actuationItems.clear();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		// Each label is followed by its displayed value; paired fields share a line joined by a
		// tab. Make and VIN, for example, give "Make…\tVIN…\n".
		case 20013:
			StringBuilder sb = new StringBuilder();
			sb.append(getString(R.string.Historical_records_title_txt) + "\n");
			sb.append(getString(R.string.Historical_records_make_txt) + makeText.getText() + "\t");
			sb.append(getString(R.string.Historical_records_vin_txt) + vinText.getText() + "\n");
			sb.append(getString(R.string.Historical_records_model_txt) + modelText.getText() + "\t");
			sb.append(getString(R.string.Historical_records_mileage_txt) + mileageText.getText() + "\n");
			sb.append(getString(R.string.Historical_records_year_txt) + yearText.getText() + "\t");
			sb.append(getString(R.string.Historical_records_color_txt) + colorText.getText() + "\n");
			sb.append(getString(R.string.Historical_records_engine_txt) + engineText.getText() + "\n");
			sb.append(getString(R.string.report_diagnose_time) + testTimeText.getText() + "\n");
			sb.append(getString(R.string.Historical_records_car_model_software_version_txt) + carSoftVersionText.getText() + "\n");
			sb.append(getString(R.string.Historical_records_diagnostic_software_version_txt) + diagSoftVersionText.getText() + "\n");
			sb.append(getString(R.string.diagloghistorydetail_userOperatePath) + diagPathText.getText() + "\n");
			sb.append(getString(R.string.tv_fault_title) + "\t" + getString(R.string.tv_fault_value) + "\t"
					+ getString(R.string.tv_fault_statue) + "\n");
			if (dtcItems.isEmpty()) {
				// With no fault codes, a single "no info" line and a blank line take the place of
				// the table rows.
				sb.append(getString(R.string.tip_null_info) + "\n\n");
			} else {
				for (int i = 0; i < dtcItems.size(); i++) {
					sb.append(dtcItems.get(i).getDTC() + "\t" + dtcItems.get(i).getDescription() + "\t"
							+ dtcItems.get(i).getStatus() + "\n");
					// The system name is printed on its own indented line only when loadDtcList
					// found every code marked to show its system.
					if (showSystemName)
						sb.append("\t" + dtcItems.get(i).getSystemName() + "\n");
				}
			}
			// The report is kept in reportText, and printText's return value becomes the result
			// passed to onSuccess.
			reportText = sb.toString();
			return PrintHelper.printText(mContext, reportText);
		default:
			return super.doInBackground(requestCode);
		}
	}

	private String	reportText;

	@Override
	public void onSuccess(int requestId, Object result) {
		// A detached fragment drops the result entirely, including the loading dialog dismissal
		// below.
		if (getActivity() == null) {
			return;
		}
		switch (requestId) {
		case loadDtcRequestCode:
			// The adapter receives the same list instance, so loadDtcList's later clear and refill
			// changes the adapter's data directly.
			dtcAdapter.dtcList = dtcItems;
			dtcAdapter.showSystemName = showSystemName;
			dtcAdapter.notifyDataSetChanged();
			// The column header is looked up on every load and may be absent; its visibility
			// follows the same showSystemName flag as the adapter.
			TextView sysNameHeader = (TextView) getActivity().findViewById(R.id.history_dtc_sys_name);
			if (showSystemName) {
				if (sysNameHeader != null)
					sysNameHeader.setVisibility(View.VISIBLE);
			} else {
				if (sysNameHeader != null)
					sysNameHeader.setVisibility(View.GONE);
			}
			LoadingDialog.dismiss(mContext);
			break;
		case clearActuationRequestCode:
			actuationAdapter.actuationList = actuationItems;
			actuationAdapter.notifyDataSetChanged();
			LoadingDialog.dismiss(mContext);
			break;
		case 20013:
			mHandler.obtainMessage(0).sendToTarget();
			LoadingDialog.dismiss(mContext);
			// The result is cast to Integer, so printText must return one.
			PrintResultUtils.showResult(getActivity(), (Integer) result);
			// Only for a result of 4095: the stored printerConnected preference chooses between
			// showing PrinterConnectDialog and a toast asking to connect a printer.
			if ((Integer) result == 4095) {
				boolean isConnected = PreferencesManager.getInstance(mContext).getBoolean(PreferenceKeys.printerConnected,  false);
				if (isConnected) {
					new PrinterConnectDialog(mContext).show();
				} else {
					ToastUtils.showMessage(mContext, R.string.print_connect_printer);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the load and print requests have cleanup here; other codes stop after the base class
	 * handling.
	 */
	@Override
	public void onFailure(int requestId, int errorCode, Object result) {
		super.onFailure(requestId, errorCode, result);
		switch (requestId) {
		case loadDtcRequestCode:
			LoadingDialog.dismiss(mContext);
			break;
		case 20013:
			// A failed print posts the same ignored message as a successful one, dismisses the
			// dialog and shows a failure toast.
			mHandler.obtainMessage(0).sendToTarget();
			LoadingDialog.dismiss(mContext);
			ToastUtils.showToast(getActivity(), R.string.print_error_fail);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载故障码
	 */
	private void loadDtcList() {
		// Clearing first means a repeated load replaces the list instead of appending duplicates.
		dtcItems.clear();
		if (vehicleInfo == null) {
			return;
		}
		// systemInfos and systemDtcs are overwritten here and afterwards hold the last lists
		// iterated.
		systemInfos = vehicleInfo.getSysInfo();
		// Flattens systems into one list in order, skipping null lists; for example, systems
		// holding 2 and 1 codes give 3 items.
		for (int i = 0; systemInfos != null && i < systemInfos.size(); i++) {
			systemDtcs = systemInfos.get(i).getDtcs();
			for (int j = 0; systemDtcs != null && j < systemDtcs.size(); j++) {
				HistoryDtcItem item = new HistoryDtcItem();
				item.setDTC(systemDtcs.get(j).getDtc());
				item.setDescription(systemDtcs.get(j).getDescription());
				item.setStatus(systemDtcs.get(j).getStatus());
				// A system named UNKNOWN_SYS, in any letter case, is shown as a single space.
				item.setSystemName("UNKNOWN_SYS".equalsIgnoreCase(
						systemInfos.get(i).getSystem()) ? " " : systemInfos.get(i).getSystem());
				item.setIsShowSystem(systemDtcs.get(j).getShowsystem());
				dtcItems.add(item);
			}
		}
		// The flag stays true only if no item has an isShowSystem value of 0, and it is true for
		// an empty list. Flags 1, 1, 0 give false.
		boolean showS = true;
		for (int i = 0; i < dtcItems.size(); i++) {
			if (dtcItems.get(i).getIsShowSystem() == 0) {
				showS = false;
				break;
			}
		}
		showSystemName = showS;
	}
	
	/**
	 * colorState flips on every call, even when gotoDiagEnabled is false and no drawable changes.
	 */
	private void switchPrintButtonColors(){
		if (colorState == 0) {
			if (gotoDiagEnabled) {
				gotoDiagLayout.setBackgroundResource(R.drawable.goto_bg_white);
				imageGotoDiagnose.setImageResource(R.drawable.quick_into_black);
				textGotoDiagnose.setTextColor(mContext.getResources().getColor(R.color.black));
				printLayout.setBackgroundResource(R.drawable.oringe_print_bg);
				imagePrint.setImageResource(R.drawable.print_imag);
				textPrint.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			colorState = 1;
		} else {
			if (gotoDiagEnabled) {
				gotoDiagLayout.setBackgroundResource(R.drawable.goto_bg_normal);
				imageGotoDiagnose.setImageResource(R.drawable.quick_into);
				textGotoDiagnose.setTextColor(mContext.getResources().getColor(R.color.white));
				printLayout.setBackgroundResource(R.drawable.print_bg_normal);
				imagePrint.setImageResource(R.drawable.print_image_black);
				textPrint.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			colorState = 0;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_history_diag_print:
			switchPrintButtonColors();
			// The loading dialog opens before the print request; the print branches of onSuccess
			// and onFailure dismiss it.
			LoadingDialog.show(mContext, R.string.printing_progress);
			request(20013);
			break;
		case R.id.btn_gotoDiag:
			// The colors are toggled before the fast-click check, so a click that is dropped still
			// switches the button styles.
			switchPrintButtonColors();
			VehicleInfo info = vehicleInfo;
			// When isFastClick(3000L) returns true, the click ends here with no broadcast.
			if (ClickUtils.isFastClick(3000L)) {
				break;
			}
			if (info != null) {
				String dirPath = info.getPath();
				String packageId = com.renvenix.x431pro.utils.VehicleUtils.getVehicleDirName(dirPath);
				String softVersion = com.renvenix.x431pro.utils.VehicleUtils.getVehicleSoftVersion(mContext, packageId);
				// 过滤掉车型软件不存在的版本
				if (TextUtils.isEmpty(softVersion)) {
					ToastUtils.showToastText(getActivity(), mContext.getString(R.string.no_this_carversion));
					return;
				}
				String carId = VehicleUtils.getVehicleId(dirPath);
				// The saved record's id is a long; the cast to int for "VID" keeps only its low 32
				// bits.
				long vehicleId = HistoryManager.getInstance(mContext).saveVehicleInfo(info);
				String softPackagePath = com.renvenix.x431pro.utils.VehicleUtils.getVehiclePath(mContext, carId, softVersion);
				Bundle bundle = new Bundle();
				bundle.putString("path", softPackagePath);
				bundle.putString("language", AndroidToLan.getIdToLanName(info.getLanguage()));
				bundle.putString("serialNo", info.getSN());
				bundle.putString("carName", com.renvenix.x431pro.utils.VehicleUtils.getVehicleName(mContext, info.getVehicleUID()));
				bundle.putString("softPackageid", info.getVehicleUID());
				bundle.putString("softVersion", softVersion);
				// "softLan" and "language" carry the same converted language name.
				bundle.putString("softLan", AndroidToLan.getIdToLanName(info.getLanguage()));
				bundle.putInt("VID", (int) vehicleId);
				// The DiagnoseInfo singleton is cleared first, so only this record's make, model,
				// year, engine and VIN remain in it.
				DiagnoseInfo.getInstance().clear();
				DiagnoseInfo.getInstance().setMake(info.getMark());
				DiagnoseInfo.getInstance().setModel(info.getModel());
				DiagnoseInfo.getInstance().setYear(info.getYear());
				DiagnoseInfo.getInstance().setEngine(info.getEngine());
				DiagnoseInfo.getInstance().setVin(info.getVIN());
				// The receiver of the "HISTORY_DIAG" action gets everything it needs from the
				// extras bundle.
				Intent intent = new Intent("HISTORY_DIAG");
				intent.putExtras(bundle);
				getActivity().sendBroadcast(intent);
				// This fragment is popped, and openingDetail reset, only when the back stack has
				// an entry.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
					com.renvenix.x431pro.activity.diagnose.CloudDiagnoseFragment.openingDetail = false;
				}
			}
			break;
		default:
			break;
		}
	}
}
