/*
 * Confirm handler for leaving diagnosis. It closes the popup and clears both the cloud-diagnose
 * and traditional-switch flags, then asks the parent MainActivity to show the home tab.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.view.View;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;

final class ExitConfirmClickListener implements View.OnClickListener {
    final DiagnoseActivity activity;

    final ItemClickPopup dialog;

    ExitConfirmClickListener(DiagnoseActivity activity, ItemClickPopup dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before the tab switch so it is not left showing over the home page.
        dialog.dismiss();
        DiagnoseConstants.isCloudDiagnose = false;
        CloudDiagnoseFragment.isTraditionalSwitch = false;
        ((MainActivity) activity.getParent()).switchTab(HomePageActivity.class, null);
    }
}
