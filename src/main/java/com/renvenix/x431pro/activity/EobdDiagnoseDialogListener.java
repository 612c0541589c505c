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
        // Confirm starts the diagnose flow with the EOBD2 entry.
        HomePageActivity.startDiagnoseFlow(this.activity, "EOBD2");
    }
    @Override
    public final void onNegativeClick() {
        // Declining still diagnoses: a toast is shown, then startEobdDiagnose runs with the stored
        // car icon.
        ToastUtils.show(this.activity.context, R.string.zf_go_to_diagnose);
        HomePageActivity.startEobdDiagnose(this.activity, this.carIcon);
    }
}
