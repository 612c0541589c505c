package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.openmatics.manufacturers.SettingsFragment;
import com.zf.zfsmartservice.R;

/**
 * The settings screen: SettingsFragment in a container whose back stack holds the pages it opens
 * (reports, devices, history, password); Back pops them before it closes the screen.
 */
public class MineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        if (savedInstanceState == null) {
            addFragment(SettingsFragment.class.getName());
        }
    }

    public void setHeadTitle(String title) {
        setTitleText(title);
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
