/*
 * Each test sets up device folders under the root path or serials in the preferences, launches the
 * splash, and waits for its initDone flag. It then checks the serial-number rows in the database
 * and the serialNo, carSerialNo, heavydutySerialNo and carAndHeavydutySerialNo preference slots.
 * The first test also checks the hand-off to the login screen and the launcher shortcut broadcast.
 */
package com.renvenix.x431.welcome;

import android.content.Context;
import android.content.Intent;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.utils.db.CarIconDao;
import com.renvenix.x431pro.utils.db.SerialNumber;
import com.renvenix.x431pro.utils.db.manager.DaoManager;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Serials used as device folder names; the tests below fix which slot each one fills.
     */
    private static final String CAR = "985690000001";
    private static final String CAR2 = "985690000002";
    private static final String HEAVY = "975690000001";
    private static final String BOTH = "965690000001";

    private Context app;
    private PreferencesManager prefs;

    @Before
    public void setUp() {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferencesManager.getInstance(app);
    }

    /**
     * Makes one folder per serial under the root path; mkdirs returns false if the folder already
     * exists or cannot be made, and the assert then fails the test.
     */
    private void devices(String... serials) {
        for (String serial : serials) {
            assertTrue(new File(PathUtils.getRootPath(), serial).mkdirs());
        }
    }

    /** Starts the splash and waits until its start-up steps are done. */
    private WelcomeActivity launch() {
        // The start-up steps are not finished when setup returns, so the helper polls initDone
        // before any test reads their results.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.waitFor(() -> activity.initDone);
        return activity;
    }

    private List<SerialNumber> rows() {
        // Every row of the serial-number table, in the order the DAO loads them.
        return DaoManager.getInstance(app).daoSession.serialNumberDao.loadAll();
    }

    @Test
    public void splashOpensLoginAfterItsTimerAndSteps() {
        WelcomeActivity activity = launch();
        // The splash finishes only after its timer and steps, so the started intent is read once
        // isFinishing turns true.
        Host.waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromWelcomeActivity", false));
        // The first broadcast the app sent is the launcher's shortcut install.
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
    }

    @Test
    public void deviceFoldersBecomeSerialRowsAndPrefs() {
        // The folder "notaserial" yields no row: only CAR becomes a row, and it is selected.
        devices(CAR, "notaserial");
        launch();
        List<SerialNumber> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(CAR, rows.get(0).serialNo);
        assertTrue(rows.get(0).isSelected);
        assertEquals(CAR, prefs.getString("serialNo"));
        assertEquals(CAR, prefs.getString("carSerialNo"));
        // With one car device the combined slot stays empty, and need_refresh is set.
        assertEquals("", prefs.getString("carAndHeavydutySerialNo"));
        assertTrue(prefs.getBoolean("need_refresh", false));
    }

    @Test
    public void storedSerialSeedsIconsWhoseChineseNamesResolveToPinnedStrings() {
        // No device folders here: the stored serial alone is enough for the start-up to seed the
        // car icon table.
        prefs.putString("serialNo", CAR);
        prefs.putString("carSerialNo", CAR);
        launch();
        CarIcon demo = CarIconManager.getInstance(app).carIconDao.queryBuilder()
                .where(CarIconDao.Properties.SoftPackageId.eq("DEMO")).list().get(0);
        assertEquals(app.getString(R.string.DEMO_zh), demo.getZhShowName(app));
        // The stored Chinese name is the resource id as decimal text, and getZhShowName resolves
        // that id to the string.
        assertEquals(Integer.toString(R.string.DEMO_zh), demo.getName_zh());
    }

    @Test
    public void oneHeavyDutySerialFillsTheHeavyDutySlot() {
        devices(HEAVY);
        launch();
        assertEquals(HEAVY, prefs.getString("serialNo"));
        assertEquals(HEAVY, prefs.getString("heavydutySerialNo"));
        // A heavy-duty serial leaves the car slot empty.
        assertEquals("", prefs.getString("carSerialNo"));
    }

    @Test
    public void severalDevicesTakeTheFirstOfEachKind() {
        // CAR2's folder is made first, yet carSerialNo ends up as CAR, so creation order does not
        // decide the pick.
        devices(CAR2, CAR, HEAVY);
        launch();
        assertEquals(3, rows().size());
        assertEquals(CAR, prefs.getString("carSerialNo"));
        assertEquals(HEAVY, prefs.getString("heavydutySerialNo"));
        assertEquals(CAR, prefs.getString("serialNo"));
        assertEquals("", prefs.getString("carAndHeavydutySerialNo"));
    }

    @Test
    public void severalDevicesKeepTheOlderCarSlot() {
        // A car serial already stored before launch is kept over CAR and also becomes serialNo.
        prefs.putString("carSerialNo", CAR2);
        devices(CAR, CAR2, HEAVY);
        launch();
        assertEquals(CAR2, prefs.getString("carSerialNo"));
        assertEquals(CAR2, prefs.getString("serialNo"));
        for (SerialNumber row : rows()) {
            // Only the row for the stored CAR2 is marked selected; every other row is not.
            assertEquals(CAR2.equals(row.serialNo), row.isSelected);
        }
    }

    @Test
    public void aCombinedDeviceAmongSeveralFillsEverySlot() {
        // When a BOTH serial is present alongside a car folder, all four slots take BOTH.
        devices(CAR, BOTH);
        launch();
        assertEquals(BOTH, prefs.getString("serialNo"));
        assertEquals(BOTH, prefs.getString("carSerialNo"));
        assertEquals(BOTH, prefs.getString("heavydutySerialNo"));
        assertEquals(BOTH, prefs.getString("carAndHeavydutySerialNo"));
        assertFalse(rows().isEmpty());
    }
}
