package com.renvenix.x431pro.openmatics;

import android.view.View;

/**
 * 注册点击按钮监听
 */
final class RegisterClickListener implements View.OnClickListener {

    final ZFRegisterActivity activity;

    RegisterClickListener(ZFRegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Every click calls checkRegisterInfo, and nothing here blocks repeated taps.
     */
    @Override
    public void onClick(View v) {
        activity.checkRegisterInfo();
    }
}
