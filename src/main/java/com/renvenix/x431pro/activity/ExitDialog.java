package com.renvenix.x431pro.activity;

import android.app.Activity;

import com.renvenix.common.utils.ActivityUtils;
import com.renvenix.x431pro.widget.dialog.BaseConfirmDialog;

/**
 * Asks whether to leave the app; confirm closes every screen and the main screen that hosts the
 * caller.
 */
public class ExitDialog extends BaseConfirmDialog {

    private final Activity activity;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ActivityUtils.exitApp();
        Activity host = activity.getParent();
        (host != null ? host : activity).finish();
    }
}
