/*
 * Tests the voucher screen as the pay-way screen opens it, building each activity from the intent
 * the previous one started. activate fills the serial and code fields, taps activate and idles the
 * main looper before any assertion runs. The input checks open no dialog. A code the server
 * refuses shows the server's message as a toast and leaves the loading dialog closed. An accepted
 * code finishes the screen with state 0 and is recorded as redeemed by the device. The payWay
 * helper is also used by the shop test.
 */
package com.renvenix.x431pro.openmatics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Redeeming a voucher or point card: the input checks, 256 for one package, 257 for the reset bundle. */
@RunWith(RobolectricTestRunner.class)
public class ZFPointCardActivityTest {

    private Context app;
    private String serial;

    @Before
    public void setUp() {
        serial = Host.newDevice("9860");
        app = RuntimeEnvironment.getApplication();
    }

    /** The pay-way screen as a package list opens it for the package (named by its id). */
    static ZFSelectPayWayActivity payWay(String pkg, String softId) {
        // The item carries the package id, the soft id and a name, and the name simply repeats the
        // package id.
        PayCardItem item = new PayCardItem();
        item.setSoftPackageID(pkg);
        item.setSoftId(softId);
        item.setSoftName(pkg);
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(ZFSelectPayWayActivity.class,
                new Intent(app, ZFSelectPayWayActivity.class).putExtra("data", item)).setup().get();
    }

    /** The voucher screen as the pay-way screen opens it for the package. */
    private ZFPointCardActivity open(String pkg, String softId) {
        Activity payWay = payWay(pkg, softId);
        payWay.findViewById(R.id.zf_pay_voucher_code).performClick();
        return Robolectric.buildActivity(ZFPointCardActivity.class, shadowOf(payWay).getNextStartedActivity())
                .setup().get();
    }

    private static void activate(ZFPointCardActivity a, String sn, String code) {
        ((EditText) a.findViewById(R.id.zf_pay_point_card_sn)).setText(sn);
        ((EditText) a.findViewById(R.id.zf_pay_point_card_code)).setText(code);
        a.findViewById(R.id.zf_pay_point_card_activate).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A refused code shows the server's message and closes the loading dialog. */
    private static void assertRefused(String message) {
        Host.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRegisteredVoucherBuysThePackageAndAnUnknownOneShowsTheServersMessage() {
        ZFPointCardActivity a = open("BMW", "1002");
        // With both a wrong serial and a bad code, the serial message is the one that appears.
        activate(a, "12345", "x");
        assertEquals(app.getString(R.string.connector_serial_tips), ShadowToast.getTextOfLatestToast());
        // The device's own serial with a blank code gets the code message instead.
        activate(a, serial, " ");
        assertEquals(app.getString(R.string.zf_pay_point_card_correct_number), ShadowToast.getTextOfLatestToast());
        // Neither input check has opened a dialog, so the refusal checks below see the loading
        // dialog opened by the server request.
        assertNull(ShadowDialog.getLatestDialog());

        activate(a, serial, "unknown-" + serial);
        assertRefused("Unknown voucher");

        // The voucher is registered for this package only now, after the unknown code has been
        // refused.
        String voucher = "card-" + serial;
        StandInServer.get().billing().registerVoucher(voucher, "BMW", "");
        activate(a, serial, voucher);
        Host.waitFor(a::isFinishing);
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("state", 99));
        assertEquals(serial, StandInServer.get().billing().redeemedBy(voucher));
        assertTrue(StandInServer.get().uploads().received("/report/voucher-activation/").stream()
                .anyMatch(u -> u.body.contains(voucher)));
    }

    @Test
    public void aResetPackageRedeemsTheBundleVoucher() {
        ZFPointCardActivity a = open("RESETOIL", "2001");
        String oneSoftware = "oil-" + serial;
        // A voucher tied to the reset package itself is refused. The bundle voucher, registered
        // with a null package, is the one this reset package accepts.
        StandInServer.get().billing().registerVoucher(oneSoftware, "RESETOIL", "");
        activate(a, serial, oneSoftware);
        assertRefused("The voucher is not valid for this software");

        String bundle = "bundle-" + serial;
        StandInServer.get().billing().registerVoucher(bundle, null, "");
        activate(a, serial, bundle);
        Host.waitFor(a::isFinishing);
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("state", 99));
        assertEquals(serial, StandInServer.get().billing().redeemedBy(bundle));
    }
}
