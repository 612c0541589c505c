/*
 * Tests for the pay-way screen, started the way the package lists start it: a PayCardItem for BMW
 * plus a buyItems list that already holds VW. buyNow clicks Buy now and returns the intent of the
 * shop web page. The tests then send that page's answer back with receiveResult: state -1 leaves
 * the screen open, and state 0 sets the PaySuccess preference, reports the device's entitlements
 * to the server and closes the screen. Each test uses its own device serial from Host.newDevice,
 * so its uploads can be told apart on the shared server.
 */
package com.renvenix.x431pro.openmatics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.openmatics.utils.ServerConfig;
import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;
import server.Uploads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing how to pay for a package, and the entitlements report after a paid result. */
@RunWith(RobolectricTestRunner.class)
public class ZFSelectPayWayActivityTest {

    private Context app;
    private String serial;

    @Before
    public void setUp() {
        serial = Host.newDevice("9840");
        app = RuntimeEnvironment.getApplication();
        // The user id "u" plus the serial comes back in the user=id: part of the shop URL checked
        // below.
        PreferencesManager.getInstance(app).putString("user_id", "u" + serial);
    }

    /** Opened as the package lists open it for an unpaid package, after VW was bought. */
    private ZFSelectPayWayActivity open() {
        PayCardItem item = new PayCardItem();
        item.setSoftPackageID("BMW");
        item.setSoftId("1002");
        item.setSoftName("BMW");
        Intent intent = new Intent(app, ZFSelectPayWayActivity.class).putExtra("data", item)
                .putStringArrayListExtra("buyItems", new ArrayList<String>(Arrays.asList("VW")));
        return Robolectric.buildActivity(ZFSelectPayWayActivity.class, intent).setup().get();
    }

    private static Intent buyNow(Activity a) {
        a.findViewById(R.id.zf_pay_buy_now).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsTheItemOpensBothWaysToPayAndReportsAPaidResult() throws Exception {
        ZFSelectPayWayActivity a = open();
        assertEquals("BMW", ((TextView) a.findViewById(R.id.zf_pay_car_name)).getText().toString());
        assertEquals(R.drawable.zf_main_eobd_icon,
                shadowOf(((ImageView) a.findViewById(R.id.zf_pay_car_icon)).getDrawable()).getCreatedFromResId());
        Intent web = buyNow(a);
        assertEquals(ZFPayWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The shop URL joins the server base, the user id, the serial as device, an empty email,
        // lang=en, the package id BMW as item and type=2.
        assertEquals(ServerConfig.baseUrl + "shop/in-app-purchase/?user=id:u" + serial + ";device:" + serial
                + ";email:&lang=en&item=id:BMW&type=2", web.getStringExtra("url"));
        a.findViewById(R.id.zf_pay_voucher_code).performClick();
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(ZFPointCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("BMW", ((PayCardItem) card.getSerializableExtra("data")).getSoftPackageID());

        // Not paid (Back from the shop): nothing is reported, the screen stays.
        shadowOf(a).receiveResult(web, Activity.RESULT_OK, new Intent().putExtra("state", -1));
        // Running the queued main-looper work makes sure a finish posted by the -1 result would
        // have happened before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());

        shadowOf(a).receiveResult(web, Activity.RESULT_OK, new Intent().putExtra("state", 0));
        Host.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(PreferencesManager.getInstance(app).getBoolean("PaySuccess", false));
        Uploads.Upload report = null;
        // The server keeps uploads from every test, so the loop keeps the last report whose body
        // contains this serial. If there is none, report stays null and the next step throws.
        for (Uploads.Upload u : StandInServer.get().uploads().received("/report/user-capabilities/")) {
            report = u.body.contains(serial) ? u : report;
        }
        JSONObject device = new JSONObject(report.body).getJSONObject("device");
        // The entitlements are the bought VW followed by the newly paid BMW, in that order.
        assertEquals("[\"VW\",\"BMW\"]", device.getJSONArray("entitlements").toString());
    }

    @Test
    public void aFailedEntitlementsReportIsRetriedTwiceThenTheScreenCloses() {
        ZFSelectPayWayActivity a = open();
        Intent web = buyNow(a);
        // Appending "missing/" sends the entitlements report to an unknown path, so every attempt
        // fails.
        ServerConfig.baseUrl += "missing/";
        shadowOf(a).receiveResult(web, Activity.RESULT_OK, new Intent().putExtra("state", 0));
        Host.waitFor(a::isFinishing);
        // After the first attempt fails it is retried twice (retryCount ends at 2), and then the
        // screen closes with RESULT_CANCELED instead of OK.
        assertEquals(2, a.retryCount);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
