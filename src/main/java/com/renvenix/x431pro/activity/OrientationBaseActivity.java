/*
 * Base activity that picks the screen orientation from preferences each time it is created.
 */
package com.renvenix.x431pro.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.common.ActivityHelper;

/**
 * Activity基类，他的作用是统一调整横屏还是竖屏
 */
public class OrientationBaseActivity extends android.support.v4.app.FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.setup(this);
        super.onCreate(savedInstanceState);
        // Landscape unless "is_screen_switch" is true and "Orientation" is not 0; then 1 gives
        // portrait and any other value follows the sensor, e.g. switch on with Orientation 2 gives
        // sensor.
        if (!PreferencesManager.getInstance(this).getBoolean("is_screen_switch", false)
                || PreferencesManager.getInstance(this).getInt("Orientation", 1) == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // 如果不是跟随系统，那么采用用户自定义配置
            if (PreferencesManager.getInstance(this).getInt("Orientation", 1) == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    /**
     * super is not called, so the framework's default saving of state into outState does not run.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 什么都不做处理
    }
}
