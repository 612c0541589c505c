/*
 * Routes clicks from the three VIN scan buttons. The list button opens the VIN selection activity.
 * The OBD button starts the automatic search package if it is downloaded and otherwise prompts for
 * a download. The input button asks for the VIN entry screen by broadcast. In heavy-duty mode the
 * OBD and input actions are refused with a toast.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.utils.ClickUtils;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.zf.zfsmartservice.R;

final class VinScanClickListener implements
		View.OnClickListener {
	final DiagnoseFragment fragment;
	
	VinScanClickListener(DiagnoseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.vinscan_list:
			Intent listIntent = new Intent(fragment.mContext,
					VINSelectDialogActivity.class);
			// 在栈已存在的情况下，清除栈顶以启动vinselect dialog
			listIntent.setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fragment.startActivity(listIntent);
			break;
		// The OBD branch first ignores a fast repeat, as isFastClick judges it over 3000 ms,
		// before any other check.
		case R.id.img_vinscan_obd:
			// 重型车情况下
			if (ClickUtils.isFastClick(3000)) {
				return;
			}
			if (fragment.isHeavyDuty) {
				ToastUtils.show(fragment.mContext,
						R.string.heavyduty_not_support);
				return;
			}
			PreferencesManager preferencesManager = 
					PreferencesManager.getInstance(fragment.mContext);
			String serialNo = preferencesManager.getString("serialNo");

			// 适配御用车型
			if (VehicleUtils.isSpecialVehicle(
					fragment.vehicleType,
					fragment.mContext)) {
				// Special vehicle types use the fragment's own serial number instead of the stored
				// one, so the AUTOSEARCH lookup below searches under that number.
				serialNo = fragment.specialSerialNo;
			}

			CarIcon autoCarIcon =
					fragment.carIconDb.getCarIconBySerialAndPackage(
							serialNo, "AUTOSEARCH");

			if (autoCarIcon != null) {
				if (autoCarIcon.getIsDownload()) {
					Bundle bundle = new Bundle();
					bundle.putString("versionlist",
							autoCarIcon.getVersionlist());
					bundle.putString("carname",
							autoCarIcon.getName());
					bundle.putString("carname_zh",
							autoCarIcon
									.getZhShowName(fragment.mContext));
					bundle.putString("softpackageid",
							autoCarIcon.getSoftPackageId());
					// The bundle carries what the receiver needs to start this package without a
					// version picker: the version list, both names and the package id.
					Intent in = new Intent(
							"startDiagnoseWithoutSelectVersion");
					in.putExtras(bundle);
					fragment.mContext.sendBroadcast(in);
					
				} else {
					// 没有下载提示下载
					VehicleUtils.showDownloadTip(
							fragment.getActivity(),
							"AUTOSEARCH");
				}
				
			} else {
				// 提示下载
				VehicleUtils.showDownloadTip(fragment.getActivity(),
						"AUTOSEARCH");
			}

			break;
		case R.id.img_vinscan_input:
			// 重型车情况下
			if (fragment.isHeavyDuty) {
				ToastUtils.show(fragment.mContext,
						R.string.heavyduty_not_support);
				return;
			}
			Intent inputVIN = new Intent("InputVinFragment");
			fragment.mContext.sendBroadcast(inputVIN);
			break;
		default:
			break;
		}
	}
}
