/*
 * Robolectric tests for the settings area, where MineActivity shows SettingsFragment tiles in
 * layout_fragment_contanier and swaps in a page fragment per tile. Some tiles start other
 * activities instead. The password tile depends on the login_state preference. The static helpers
 * top and nextStarted are also used by PasswordChangeFragmentTest and ReportFragmentTest.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.activity.pay.PayCardChargeActivity;
import com.renvenix.x431pro.activity.setting.HistoryFragment;
import com.renvenix.x431pro.openmatics.ZFVersionActivity;
import com.renvenix.x431pro.openmatics.manufacturers.SettingsFragment;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.db.SerialNumber;
import com.renvenix.x431pro.utils.db.manager.DaoManager;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Before
    public void setUp() {
        Host.prepare();
        StandInServer.start();
    }

    static Fragment top(MineActivity mine) {
        // Returns whichever fragment currently occupies the container, which is a page after a
        // tile click and SettingsFragment after going back.
        return mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    }

    static Intent nextStarted() {
        // Reads the application-wide queue of started activities, so starts from child activities
        // of MainActivity also show up. Each call consumes one entry.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> expected) {
        assertEquals(expected.getName(), nextStarted().getComponent().getClassName());
    }

    /** Opens a tile, checks the page that shows, and goes back to the tiles. */
    private static void openTile(MineActivity mine, int tile, Class<?> page) {
        mine.findViewById(tile).performClick();
        assertEquals(page, top(mine).getClass());
        // The back press only schedules the pop, so executePendingTransactions is needed before
        // the container is read.
        mine.onBackPressed();
        mine.getFragmentManager().executePendingTransactions();
        assertEquals(SettingsFragment.class, top(mine).getClass());
    }

    @Test
    @Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
    public void homePageOpensSettingsWhoseTilesOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // HomePageActivity lives inside MainActivity's LocalActivityManager, registered under its
        // class name.
        HomePageActivity home = (HomePageActivity) main.getLocalActivityManager()
                .getActivity(HomePageActivity.class.getName());
        home.findViewById(R.id.zf_main_fun_settings).performClick();
        assertStarts(MineActivity.class);
        home.handleHomeItem(32);
        // After handleHomeItem(32), MineActivity is expected in the same LocalActivityManager
        // under its class name.
        MineActivity mine = (MineActivity) main.getLocalActivityManager().getActivity(MineActivity.class.getName());
        assertEquals(SettingsFragment.class, top(mine).getClass());
        assertEquals(mine.getString(R.string.zf_main_settings_and_configuration_big),
                ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());

        openTile(mine, R.id.zf_main_setting_report, ReportFragment.class);
        openTile(mine, R.id.zf_main_setting_device, DeviceFragment.class);
        openTile(mine, R.id.zf_main_setting_history, HistoryFragment.class);
        // Without login_state "1", the password tile sends the user to LoginActivity with
        // CLEAR_TOP instead of opening a page.
        mine.findViewById(R.id.zf_main_setting_psw).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        PreferencesManager.getInstance(mine).putString("login_state", "1");
        // Once login_state is "1", the same tile opens PasswordChangeFragment.
        openTile(mine, R.id.zf_main_setting_psw, PasswordChangeFragment.class);
        mine.findViewById(R.id.zf_main_setting_paylist).performClick();
        assertStarts(PayCardChargeActivity.class);
        mine.findViewById(R.id.zf_main_fun_settings_version).performClick();
        Intent version = nextStarted();
        assertEquals(ZFVersionActivity.class.getName(), version.getComponent().getClassName());
        ZFVersionActivity shown = Robolectric.buildActivity(ZFVersionActivity.class, version).setup().get();
        // The version text is the zf_version_v string followed by "1.0".
        assertEquals(shown.getString(R.string.zf_version_v) + "1.0",
                ((TextView) shown.findViewById(R.id.zf_version_txt)).getText().toString());
    }

    @Test
    public void devicesListTheSerialsAndMarkTheCurrentOne() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        for (String serial : new String[] {"985690000101", "985690000102"}) {
            SerialNumber row = new SerialNumber();
            row.serialNo = serial;
            // Rows are inserted through the DaoManager session that the device page reads.
            DaoManager.getInstance(mine).daoSession.serialNumberDao.insert(row);
        }
        // The serialNo preference selects the current device, so the second serial (position 1)
        // must be the checked row.
        PreferencesManager.getInstance(mine).putString("serialNo", "985690000102");
        mine.findViewById(R.id.zf_main_setting_device).performClick();
        ListView list = (ListView) top(mine).getView();
        assertEquals(2, list.getCount());
        assertEquals("985690000101", list.getItemAtPosition(0));
        assertFalse(list.isItemChecked(0));
        assertTrue(list.isItemChecked(1));
    }
}
