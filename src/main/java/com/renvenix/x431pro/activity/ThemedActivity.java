/*
 * Activity base that applies a launch dialog theme chosen from the stored "theme_type", then sets
 * the screen orientation from preferences.
 */
package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.renvenix.framework.config.PreferencesManager;
import com.zf.zfsmartservice.R;

public class ThemedActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // With no stored theme the default 5 selects HDBlue; 1 and 2 share BlueViolet, and
        // unlisted values fall back to LaunchTheme_Dialog.
        int theme_type = PreferencesManager.getInstance(this).getInt("theme_type", 5);
        int themeId;
        switch(theme_type){
        case 1:
        case 2:
            themeId = R.style.LaunchTheme_Dialog_BlueViolet;
            break;
        case 3:
        	themeId = R.style.LaunchTheme_Dialog_GreenGrassland;
            break;
        case 4:
            themeId = R.style.LaunchTheme_Dialog_BlueLargeIcon;
            break;
        case 5:
            themeId = R.style.LaunchTheme_Dialog_HDBlue;
            break;
        default:
            themeId = R.style.LaunchTheme_Dialog;
        }
        // Set before super.onCreate so the theme is in place before any window content is created.
        setTheme(themeId);
        super.onCreate(savedInstanceState);
        // Same orientation rule as OrientationBaseActivity: landscape unless switching is on and
        // Orientation is not 0; then 1 gives portrait and other values follow the sensor.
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
}
