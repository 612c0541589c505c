/*
 * Popup item handler: picking any item dismisses the loading dialog, opens the device activation
 * screen for a result, then lets the base popup finish its own click handling.
 */
package com.renvenix.x431pro.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renvenix.x431pro.openmatics.ZFActivateDeviceActivity;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;
import com.renvenix.x431pro.widget.dialog.LoadingDialog;

final class ActivateDeviceItemListener extends ItemClickPopup {
    final HomePageActivity activity;
    
    ActivateDeviceItemListener(HomePageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int index) {
        LoadingDialog.dismiss(this.activity.context);
        // Started for a result with request code 0x64, i.e. 100, so the reply reaches
        // HomePageActivity's onActivityResult under that code.
        this.activity.startActivityForResult(new Intent(this.activity.context, ZFActivateDeviceActivity.class), 0x64);
        super.onItemClick(view, index);
    }

}
