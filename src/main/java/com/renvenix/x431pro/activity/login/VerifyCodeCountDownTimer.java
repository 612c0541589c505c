/*
 * Drives FindPasswordActivity's get-code button for 60 seconds. Each one-second tick disables it
 * and shows the whole seconds left, and the finish turns it back on with its usual label.
 */
package com.renvenix.x431pro.activity.login;

import android.os.CountDownTimer;

import com.zf.zfsmartservice.R;

/**
 * After a code is sent, the get-code button waits 60 seconds, showing the seconds left.
 */
final class VerifyCodeCountDownTimer extends CountDownTimer {
    final FindPasswordActivity activity;

    VerifyCodeCountDownTimer(FindPasswordActivity activity) {
        super(60000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeView.setEnabled(false);
        // Integer division drops the fraction, so 59400 ms left shows as 59s.
        activity.getCodeView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        activity.getCodeView.setEnabled(true);
        activity.getCodeView.setText(R.string.register_get_identify_code);
    }
}
