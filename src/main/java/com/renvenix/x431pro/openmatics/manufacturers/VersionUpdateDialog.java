/*
 * Asks whether to fetch a newer version of an already downloaded package. Confirming opens that
 * package's software page; cancelling shows a toast and starts diagnosis with the local car icon.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;
import com.zf.zfsmartservice.R;

final class VersionUpdateDialog extends BaseConfirmDialog {
    final ManufacturerFragment owner;
    final String softPackageId;
    final CarIcon carIcon;

    VersionUpdateDialog(ManufacturerFragment owner, String softPackageId,
                        CarIcon carIcon) {
        super();
        this.owner = owner;
        this.softPackageId = softPackageId;
        this.carIcon = carIcon;
    }

    @Override
    public final void onConfirm() {
        owner.openSoftFragment(softPackageId);
    }

    @Override
    public final void onCancel() {
        ToastUtils.show(owner.mContext, R.string.zf_go_to_diagnose);
        owner.startDiagnose(carIcon);
    }
}
