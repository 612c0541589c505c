/*
 * Covers the device activation screen: the order in which input is checked, a refusal from the
 * licence server, and what a granted activation leaves behind. setUp prepares the host, starts
 * StandInServer and takes the serial-number DAO used to read rows back. grant hands the screen an
 * activation answer directly through onSuccess and checks the preferences, the bound row and the
 * main screen start. The other tests check which stored serial slots each kind of serial fills and
 * clears.
 */
package com.renvenix.x431pro.openmatics;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.physics.utils.RegDateManager;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.module.net.ActivateResponse;
import com.renvenix.x431pro.module.upgradedata.ProductRegDate;
import com.renvenix.x431pro.module.upgradedata.ProductRegDateResult;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.db.SerialNumber;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.utils.db.manager.DaoManager;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.StandInServer;

import static com.renvenix.x431pro.openmatics.ZFRegisterActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZFActivateDeviceActivityTest {

    /**
     * The serials differ only in their first two digits, and the tests expect each kind to fill
     * different slots.
     */
    private static final String CAR = "985690000301";
    private static final String CAR_OLD = "985690000300";
    private static final String HEAVY = "975690000301";
    private static final String BOTH = "965690000301";

    private Context app;
    private PreferencesManager prefs;
    private SerialNumberDao rows;

    @Before
    public void setUp() {
        Host.prepare();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferencesManager.getInstance(app);
        rows = DaoManager.getInstance(app).daoSession.serialNumberDao;
    }

    /** The screen as the home page's popup opens it (no extras), or as registration does. */
    private ZFActivateDeviceActivity open(boolean fromRegister) {
        // With no extras, the intent matches the one the home page's popup sends.
        Intent intent = new Intent(app, ZFActivateDeviceActivity.class);
        if (fromRegister) {
            // The user name given here is later stored under the serial's rtu_ key.
            intent.putExtra("FromRegister", 1).putExtra("UserName", "act@mail.example").putExtra("PassWord", "actpass1");
        }
        return Robolectric.buildActivity(ZFActivateDeviceActivity.class, intent).setup().get();
    }

    private static void enter(ZFActivateDeviceActivity activity, String serial, String code) {
        ((TextView) activity.findViewById(R.id.zf_reigster_sn)).setText(serial);
        ((TextView) activity.findViewById(R.id.zf_reigster_code)).setText(code);
    }

    private String next(ZFActivateDeviceActivity activity) {
        activity.findViewById(R.id.btn_register_dongle_next).performClick();
        // The latest toast is returned, so the message read comes from this click.
        return ShadowToast.getTextOfLatestToast();
    }

    private SerialNumber row(String serial) {
        // unique returns null when no row has the serial, which the refusal test relies on.
        return rows.queryBuilder().where(SerialNumberDao.Properties.SerialNo.eq(serial)).unique();
    }

    @Test
    public void theLicenceServerRefusesAndItsCodeShowsItsString() {
        prefs.putString("login_state", "1");
        ZFActivateDeviceActivity activity = open(false);
        enter(activity, CAR, "12345678");
        activity.findViewById(R.id.btn_register_dongle_next).performClick();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The server refuses this serial, and its code maps to the no-sales-record string.
        assertEquals(app.getString(R.string.connector_no_sales_record), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(null, row(CAR));
        // Nothing is stored after a refusal: no row is written and serialNo stays empty.
        assertEquals("", prefs.get("serialNo"));
    }

    @Test
    public void inputIsCheckedInTheCodesOrder() {
        ZFActivateDeviceActivity activity = open(false);
        // Empty serial is checked first, then empty code, then serial format, and login last.
        assertEquals(app.getString(R.string.connector_fill_in_serialno), next(activity));
        enter(activity, CAR, "");
        assertEquals(app.getString(R.string.connector_fill_in_vercode), next(activity));
        // Eleven digits is one short of a full serial: the field gets a tip and the button reports
        // a wrong serial.
        enter(activity, "98569000030", "12345678");
        assertEquals(app.getString(R.string.connector_serial_tips), activity.serialNumberInput.getError().toString());
        assertEquals(app.getString(R.string.connector_serialno_wrong), next(activity));
        // Twelve digits that are not accepted, with a seven-digit code: both fields show errors,
        // and the serial error is reported first.
        enter(activity, "123456789012", "1234567");
        assertEquals(app.getString(R.string.connector_serialno_wrong), activity.serialNumberInput.getError().toString());
        assertEquals(app.getString(R.string.connector_registcode_tips), activity.registerCodeInput.getError().toString());
        assertEquals(app.getString(R.string.connector_serialno_wrong), next(activity));
        enter(activity, CAR, "12345678");
        // Valid input without a stored login state stops at the login tip.
        assertEquals(app.getString(R.string.login_tip), next(activity));
    }

    /** Hands the screen a granted activation of the serial and waits for the stand-in's date answer. */
    private ZFActivateDeviceActivity grant(String serial) {
        prefs.putString("login_state", "1");
        prefs.putString("user_id", "100777");
        ZFActivateDeviceActivity activity = open(true);
        enter(activity, serial, "12345678");
        // The empty response is handed over as the answer to request 2301, skipping the server's
        // activation. The screen then asks for the activation time, and that request fails.
        activity.onSuccess(2301, new ActivateResponse());
        // The failure toast marks that the date request has been answered.
        Host.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.connector_getactivatetime_failure)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.activate_joint_succeed)));
        // Activation state and user name are kept under keys that include the serial.
        assertTrue(prefs.getBoolean("rtu_" + serial + "_activated", false));
        assertEquals("act@mail.example", prefs.get("rtu_" + serial + "_userName"));
        SerialNumber bound = row(serial);
        assertTrue(bound.isActivated && bound.isSelected);
        assertEquals("100777", bound.userId);
        assertEquals(serial, prefs.get("serialNo"));
        assertNotNull(started(MainActivity.class));
        return activity;
    }

    @Test
    public void grantedCarSerialIsBoundSelectedAndTakesTheCarSlot() {
        SerialNumber old = new SerialNumber();
        old.serialNo = CAR_OLD;
        old.isSelected = true;
        // A previously selected row and slots holding BOTH are set up first, so the grant must
        // change them.
        rows.insert(old);
        prefs.putString("serialNo", CAR_OLD);
        prefs.putString("heavydutySerialNo", BOTH);
        prefs.putString("carAndHeavydutySerialNo", BOTH);
        ZFActivateDeviceActivity activity = grant(CAR);
        // The old row is deselected, so only the new serial is selected.
        assertFalse(row(CAR_OLD).isSelected);
        assertEquals(CAR, prefs.get("carSerialNo"));
        // Granting a car serial clears the slots that held the combined serial.
        assertEquals("", prefs.get("heavydutySerialNo"));
        assertEquals("", prefs.get("carAndHeavydutySerialNo"));
        // A registration date the service grants is kept for the serial.
        ProductRegDate date = new ProductRegDate();
        date.setSerialNo(CAR);
        date.setRegDate("2024-05-01");
        ProductRegDateResult dates = new ProductRegDateResult();
        dates.setProductsRegDateDTOs(Collections.singletonList(date));
        // The answer to request 2302 is handed in directly, and the date is stored for the serial.
        activity.onSuccess(2302, dates);
        assertEquals("2024-05-01", RegDateManager.getInstance().getRegDate(CAR));
    }

    @Test
    public void grantedHeavyDutySerialTakesTheHeavyDutySlot() {
        prefs.putString("carSerialNo", BOTH);
        prefs.putString("carAndHeavydutySerialNo", BOTH);
        grant(HEAVY);
        assertEquals(HEAVY, prefs.get("heavydutySerialNo"));
        // Granting a heavy-duty serial clears the car and combined slots that held BOTH.
        assertEquals("", prefs.get("carSerialNo"));
        assertEquals("", prefs.get("carAndHeavydutySerialNo"));
    }

    @Test
    public void grantedCombinedSerialFillsEverySlot() {
        prefs.putString("carSerialNo", CAR);
        grant(BOTH);
        // A combined serial overwrites every slot, including the car slot that held CAR.
        assertEquals(BOTH, prefs.get("carSerialNo"));
        assertEquals(BOTH, prefs.get("heavydutySerialNo"));
        assertEquals(BOTH, prefs.get("carAndHeavydutySerialNo"));
    }
}
