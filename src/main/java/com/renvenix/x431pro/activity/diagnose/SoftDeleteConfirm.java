/*
 * Confirmation dialog for deleting one unmerged software package. On confirm it deletes the
 * package's files, removes its database row, reloads the icons and empties the search box.
 */
package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.activity.diagnose.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

final class SoftDeleteConfirm extends BaseConfirmDialog {
	final CarIcon carIcon;
	final SoftItemListener outerListener;
	
	SoftDeleteConfirm(SoftItemListener outerListener, CarIcon carIcon) {
		super();
		this.outerListener = outerListener;
		this.carIcon = carIcon;
	}
	
	@Override
	public final void onConfirm() {
		FileUtils.deleteFile(carIcon.getVehiclePath());
		outerListener.fragment.carIconDb.removeCar(carIcon.getSerialNo(), carIcon.getSoftPackageId());
		CarIconManager.getInstance(outerListener.fragment.getActivity())
				.refresh();
		// Unlike the merge delete, this path also resets the search text, and setText notifies any
		// attached text watcher.
		outerListener.fragment.searchEdit.setText("");
	}

	@Override
	public final void onCancel() {

	}
}
