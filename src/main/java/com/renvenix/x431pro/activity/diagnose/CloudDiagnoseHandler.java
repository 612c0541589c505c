package com.renvenix.x431pro.activity.diagnose;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0x123, sent after each page of records arrives, shows the records on the screen.
 */
final class CloudDiagnoseHandler extends Handler {
    final CloudDiagnoseFragment fragment;

    CloudDiagnoseHandler(CloudDiagnoseFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == fragment.msgRefreshList) {
            CloudDiagnoseFragment.refreshVehicleInfo(fragment);
        }
    }
}
