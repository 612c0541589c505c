/*
 * Confirm dialog shown before EOBD diagnosis: confirming opens the EOBD2 software page, declining
 * shows a toast and starts diagnosis with the car icon given at construction.
 */
package com.renvenix.x431pro.activity;

import com.zf.zfsmartservice.R;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

final class EobdDiagnoseDialogListener extends BaseConfirmDialog {

    final HomePageActivity activity;
    final CarIcon carIcon;
    
    EobdDiagnoseDialogListener(HomePageActivity activity, CarIcon carIcon) {
        this.activity = activity;
        this.carIcon = carIcon;
    }
    
    @Override
    public final void onPositiveClick() {
        // Confirm opens the EOBD2 software page, where the new version is offered.
        this.activity.openSoftwareInfo("EOBD2");
    }
    @Override
    public final void onNegativeClick() {
        ToastUtils.show(this.activity.context, R.string.zf_go_to_diagnose);
        this.activity.startEobdDiagnose(this.carIcon);
    }
}
