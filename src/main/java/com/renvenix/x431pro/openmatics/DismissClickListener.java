/*
 * Click handler that closes the device activity's no-internet popup when that field is set; a null
 * popup makes the click do nothing.
 */
package com.renvenix.x431pro.openmatics;

import android.view.View;

/**
 * 弹窗消失按钮监听
 */
final class DismissClickListener implements View.OnClickListener {

    final  ZFHasOrNotDeviceActivity activity;

    DismissClickListener(ZFHasOrNotDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.notInternetPopup != null) {
            activity.notInternetPopup.dismiss();
        }
    }
}
