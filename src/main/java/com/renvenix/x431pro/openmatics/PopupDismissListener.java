/*
 * Dismiss listener for a popup on the device activity. It calls dismiss on the activity's
 * no-internet popup when that field is set and otherwise does nothing.
 */
package com.renvenix.x431pro.openmatics;

import android.widget.PopupWindow;

/**
 * 弹窗消失监听
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ZFHasOrNotDeviceActivity activity;

    PopupDismissListener(ZFHasOrNotDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.notInternetPopup != null) {
            activity.notInternetPopup.dismiss();
        }
    }
}
