/*
 * Confirm dialog shown when the software list holds a newer version than the downloaded data.
 * Confirming opens the software info page for the package. Cancelling shows a toast and starts
 * diagnosis with the stored car record as it is.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.ConfirmDialog;
import com.zf.zfsmartservice.R;

//新版本提示对话框
final class NewVersionWarningDialog extends ConfirmDialog {
    final ServiceFunctionFragment fragment;
    final String softPackageId;
    final CarIcon carInfo;

    NewVersionWarningDialog(ServiceFunctionFragment fragment, String softPackageId, CarIcon carInfo) {
        super();
        this.fragment = fragment;
        this.softPackageId = softPackageId;
        this.carInfo = carInfo;
    }

    @Override
    public final void onConfirm() {
        this.fragment.openSoftwareFragment(this.softPackageId);
    }

    @Override
    public final void onCancel() {
        ToastUtils.show(this.fragment.mContext, R.string.zf_go_to_diagnose);
        this.fragment.openDiagnoseActivity(this.carInfo);
    }
}
