/*
 * Handles taps and long presses on diagnostic software icons. A tap starts diagnosis unless a
 * remote session is active. A long press takes one of three paths, chosen by the package's merge
 * layout. A merged child only gets an information popup that names its parent. A parent with
 * children gets a merge delete dialog that lists them, and any other package gets a plain delete
 * dialog. Displayed names use the Chinese display name when the language is zh and the plain name
 * otherwise.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.view.View;
import android.widget.AdapterView;

import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.framework.utils.locale.LocaleUtils;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.caricon.ItemClickListener;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;
import com.zf.zfsmartservice.R;

import java.util.List;

final class SoftItemListener
		implements ItemClickListener {
	final DiagnoseFragment fragment;
	
	SoftItemListener(DiagnoseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// During remote diagnosis no local start happens; the user only sees a toast.
		if (MainActivity.isRemoteDiagnosing()) {
			ToastUtils.showLong(fragment.getActivity(),
					R.string.remotediag_wait_for_other);
			return;
		}
		DiagnoseFragment.startDiagnose(fragment, parent, position);
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		CarIcon carIcon = (CarIcon) parent.getItemAtPosition(position);

		String serialNo = carIcon.getSerialNo();
		String textToShow = "";
		// A merged child cannot be deleted on its own, so this path shows a message and offers no
		// deletion; its parent is looked up under the same serial number.
		if (VehicleUtils.isMergeChild(carIcon.getSoftPackageId(),
				carIcon.getVehiclePath())) {
			String parentId = null;
			parentId = VehicleUtils.getMergeParentPackageId(carIcon.getSerialNo(),
					carIcon.getVehiclePath());
			CarIcon parentItem = fragment.carIconDb.getCarIconBySerialAndPackage(
					carIcon.getSerialNo(), parentId);
			String name = null;
			if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
				name = parentItem.getZhShowName(fragment.mContext);
			} else {
				name = parentItem.getName();
			}
			String fmt = fragment
					.getString(R.string.delete_merge_child_tip);
			textToShow = String.format(fmt, name);
			// 删除子车型信息提示框
			ItemClickPopup popWin = new ItemClickPopup(fragment.mContext);
			popWin.showMessage(
							fragment.mContext.getResources().getString(
									R.string.dialog_title_default), textToShow);
			// Every path returns true, which consumes the long press so no item click follows it.
			return true;
		}
		
		List<String> childIds = VehicleUtils.getMergeChildPackageIds(carIcon
				.getVehiclePath());
		// An empty child list means the package is not a merge parent, and it falls through to the
		// plain delete below.
		if (!childIds.isEmpty()) {
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < childIds.size(); i++) {
				CarIcon carIconItem = fragment.carIconDb.getCarIconBySerialAndPackage(serialNo,
						childIds.get(i));
				String name = null;
				if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
					name = carIconItem.getZhShowName(fragment.mContext);
				} else {
					name = carIconItem.getName();
				}
				
				// Names are joined with the Chinese enumeration comma and the last one ends with a
				// Chinese full stop, so children A and B give A、B。
				if (i != childIds.size() - 1) {
					stringBuffer.append(name + "、");
				} else {
					stringBuffer.append(name + "。");
				}
			}
			
			String shortName = null;
			if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
				shortName = carIcon.getZhShowName(fragment.mContext);
			} else {
				shortName = carIcon.getName();
			}
			String fmt = fragment
					.getString(R.string.delete_merge_parent_tip1);
			String deleteParentCarIconTips1 = String.format(fmt, shortName);
			deleteParentCarIconTips1 += stringBuffer.toString();
			fmt = fragment
					.getString(R.string.delete_merge_parent_tip2);
			String deleteParentCarIconTips2 = String.format(fmt, shortName,
					shortName);
			// The message is tip1 with the parent name, then the child list, then tip2 with the
			// parent name filled in twice.
			textToShow = deleteParentCarIconTips1 + deleteParentCarIconTips2;
			// 删除子车型信息提示框
			MergeDeleteConfirm confirm = new MergeDeleteConfirm(
					this, childIds, carIcon);
			confirm.showDialog(
							fragment.mContext,
							fragment.mContext.getResources().getString(
									R.string.dialog_title_default), textToShow);
			return true;
		}

		String shortName = null;
		if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
			shortName = carIcon.getZhShowName(fragment.mContext);
		} else {
			shortName = carIcon.getName();
		}
		String fmt = fragment
				.getString(R.string.dialog_content_delthissoftfile);
		textToShow = String.format(fmt, shortName);
		// 删除软件提示框
		SoftDeleteConfirm deleteConfirm = new SoftDeleteConfirm(this,
				carIcon);
		deleteConfirm.showDialog(
						fragment.mContext,
						fragment.mContext.getResources().getString(
								R.string.dialog_title_default), textToShow);

		return true;
	}
}
