/*
 * Confirmation dialog for deleting a merged parent package together with its child packages. On
 * confirm it removes each child's database row, deletes the parent's files and removes the
 * parent's row. Then it asks the icon manager to reload.
 */
package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.activity.diagnose.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

import java.util.List;

final class MergeDeleteConfirm extends BaseConfirmDialog {
	final List<String> childIds;
	final CarIcon carIcon;
	final SoftItemListener outerListener;
	
	MergeDeleteConfirm(SoftItemListener outerListener, List<String> childIds, CarIcon carIcon) {
		super();
		this.outerListener = outerListener;
		this.childIds = childIds;
		this.carIcon = carIcon;
	}
	
	@Override
	public final void onConfirm() {

		// Only the children's database rows are removed. Files are deleted only under the parent's
		// vehicle path.
		for (String childId : childIds) {
			// 子软件先在数据库删除信息
			outerListener.fragment.carIconDb.removeCar(
					carIcon.getSerialNo(), childId);
		}

		// 父软件先删除所存的路径
		FileUtils.deleteFile(carIcon.getVehiclePath());

		// 父软件在数据库删除信息
		outerListener.fragment.carIconDb.removeCar(carIcon.getSerialNo(), carIcon.getSoftPackageId());
		// The refresh comes last so that the reload reads the database after every removal.
		CarIconManager.getInstance(outerListener.fragment.getActivity())
				.refresh();
	}

	/**
	 * Cancelling deletes nothing.
	 */
	@Override
	public final void onCancel() {
		
	}
}
