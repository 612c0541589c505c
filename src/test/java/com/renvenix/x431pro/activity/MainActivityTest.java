/*
 * Robolectric tests for MainActivity, which runs each tab as a child activity through its
 * LocalActivityManager. The tests check which child is current after clicks, tab calls and back
 * keys. setUp prepares Host, starts StandInServer, marks the user signed in with login_state "1"
 * and turns on touch mode, all before the activity is built, because the build reads that state.
 * tab() gives every assertion the current child. back() sends a down and up back pair to the decor
 * view and then drains the main looper, so any dialog it opens is shown before the test reads it.
 */
package com.renvenix.x431pro.activity;

import android.app.ActivityThread;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.pay.PlaceOrderActivity;
import com.renvenix.x431pro.openmatics.manufacturers.SettingsFragment;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs; the home tab loads the licence library, so these begin behind it (DESIGN §6). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
public class MainActivityTest {

    /**
     * Rebuilt before every test, so no test sees tabs or dialogs left by another.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Host.prepare();
        StandInServer.start();
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).putString("login_state", "1");
        // As on a device, the screen is touched, so no view holds focus.
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        // setup() runs create, start and resume, so the home tab is loaded and current when each
        // test body begins.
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
        // Opening the diagnose tab first shows a BaseOptionDialog, and only its confirm button
        // switches tabs. The switch lands after the main looper idles.
        main.findViewById(R.id.btn_diagnose).performClick();
        ((BaseOptionDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tab() instanceof DiagnoseActivity);
        assertTrue(MainActivity.isDiagnoseRunning());
        // Confirming with the box left as shown stores true under is_show_diaglog_tip.
        // theDiagnoseTipCanBeTurnedOff covers the false case.
        assertTrue(main.preferencesManager.getBoolean("is_show_diaglog_tip", false));
        main.findViewById(R.id.btn_home).performClick();
        // assertSame: going back home reuses the HomePageActivity instance kept from the start.
        assertSame(home, tab());
        main.openShopStatistics();
        assertTrue(tab() instanceof PlaceOrderActivity);
    }

    /** Back as the system sends it: to the main screen's window. */
    private void back() {
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backReachesTheCurrentTab() {
        back();
        // On the home tab, back does not finish the activity. It shows the exit AlertDialog, and
        // its negative button leaves the activity running.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.common_exit_dialog_title), shadowOf(exit).getTitle().toString());
        assertFalse(main.isFinishing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());

        // The settings tab pops its open page.
        main.switchTab(MineActivity.class, null);
        MineActivity mine = (MineActivity) tab();
        mine.findViewById(R.id.zf_main_setting_report).performClick();
        back();
        // Back is handled by MineActivity, which pops the report page instead of asking to exit.
        // executePendingTransactions applies the pop before the container is read.
        mine.getFragmentManager().executePendingTransactions();
        assertEquals(SettingsFragment.class, mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getClass());

        main.selectTab(R.id.btn_home);
        // Only the exit dialog's positive button finishes the main activity.
        back();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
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
        // The second visit shows no new dialog, so the latest one is still the first tip, and the
        // tab opens without it.
        assertSame(tip, ShadowDialog.getLatestDialog());
        assertTrue(tab() instanceof DiagnoseActivity);
    }
}
