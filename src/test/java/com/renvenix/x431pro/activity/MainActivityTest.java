package com.renvenix.x431pro.activity;

import android.widget.CheckBox;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.pay.PlaceOrderActivity;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.widget.dialog.BaseOptionDialog;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs; the home tab loads the licence library, so these begin behind it (DESIGN §6). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Host.prepare();
        StandInServer.start();
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).putString("login_state", "1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Object tab() {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void opensOnTheHomeTabAndSwitchesTabs() {
        HomePageActivity home = (HomePageActivity) tab();
        assertSame(main, home.getParent());
        assertFalse(MainActivity.isDiagnoseRunning());
        main.findViewById(R.id.btn_diagnose).performClick();
        ((BaseOptionDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tab() instanceof DiagnoseActivity);
        assertTrue(MainActivity.isDiagnoseRunning());
        assertTrue(main.preferencesManager.getBoolean("is_show_diaglog_tip", false));
        main.findViewById(R.id.btn_home).performClick();
        assertSame(home, tab());
        main.openShopStatistics();
        assertTrue(tab() instanceof PlaceOrderActivity);
    }

    @Test
    public void theDiagnoseTipCanBeTurnedOff() {
        main.selectTab(R.id.btn_diagnose);
        BaseOptionDialog tip = (BaseOptionDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) ReflectionHelpers.getField(tip, "showAgainBox")).setChecked(false);
        tip.confirmButton.performClick();
        assertFalse(main.preferencesManager.getBoolean("is_show_diaglog_tip", true));
        main.selectTab(R.id.btn_home);
        main.selectTab(R.id.btn_diagnose);
        assertSame(tip, ShadowDialog.getLatestDialog());
        assertTrue(tab() instanceof DiagnoseActivity);
    }
}
