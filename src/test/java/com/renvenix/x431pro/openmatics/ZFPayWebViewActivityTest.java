/*
 * Drives the web shop that the pay-way screen's buy-now button opens, building
 * ZFPayWebViewActivity from the intent that click started. The first test fetches the loaded page
 * itself, pulls the argument of its android.callback call out with a regex, and hands that
 * argument to the registered JavaScript interface, as the page would. The second test hands the
 * interface a voucher the server does not know. A purchase counts when the result state is 0 and
 * the voucher is both redeemed and reported. A refusal leaves state -1 once the user backs out.
 */
package com.renvenix.x431pro.openmatics;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying in the web shop: the shop page's android.callback starts the purchase; only code 0 counts. */
@RunWith(RobolectricTestRunner.class)
public class ZFPayWebViewActivityTest {

    private String serial;

    @Before
    public void setUp() {
        // Each test gets its own device serial, and the voucher names include it, so they differ
        // from test to test.
        serial = Host.newDevice("9850");
    }

    /** The shop as the pay-way screen's "buy now" opens it for BMW. */
    private ZFPayWebViewActivity openShop() {
        Activity payWay = ZFPointCardActivityTest.payWay("BMW", "1002");
        payWay.findViewById(R.id.zf_pay_buy_now).performClick();
        return Robolectric.buildActivity(ZFPayWebViewActivity.class, shadowOf(payWay).getNextStartedActivity())
                .setup().get();
    }

    /** What the page's Pay button hands to the app, and the app's JavaScript interface it calls. */
    private static void payOnPage(ZFPayWebViewActivity shop, String data) {
        ((ZFPayWebViewActivity.JavaScriptObject) shadowOf(shop.webView).getJavascriptInterface("android")).callback(data);
    }

    @Test
    public void theShopPagesCompletedPaymentBuysThePackageAndReportsTheVoucher() throws Exception {
        String voucher = "shop-" + serial;
        StandInServer.get().billing().registerVoucher(voucher, "BMW", "");
        ZFPayWebViewActivity shop = openShop();
        WebView web = shop.webView;
        InputStream page = new URL(shadowOf(web).getLastLoadedUrl()).openStream();
        // The \A delimiter makes next() return the whole page as one string; the group captures
        // the single-quoted argument of the first android.callback call.
        Matcher pay = Pattern.compile("android.callback\\('([^']*)'\\)").matcher(new Scanner(page, "UTF-8").useDelimiter("\\A").next());
        assertTrue(pay.find());
        assertEquals("COMPLETE,BMW," + voucher, pay.group(1));

        payOnPage(shop, pay.group(1));
        Host.waitFor(shop::isFinishing);
        // 99 is only the default for a missing extra, so this check needs the activity to have set
        // state 0 itself.
        assertEquals(0, shadowOf(shop).getResultIntent().getIntExtra("state", 99));
        assertEquals(serial, StandInServer.get().billing().redeemedBy(voucher));
        assertTrue(StandInServer.get().uploads().received("/report/voucher-activation/").stream()
                .anyMatch(u -> u.body.contains(voucher)));
    }

    @Test
    public void aPurchaseTheServerRefusesComesBackUnpaid() {
        ZFPayWebViewActivity shop = openShop();
        payOnPage(shop, "COMPLETE,BMW,unknown-" + serial);
        // The server's refusal text appears as a toast, and the shop stays open until back is
        // pressed.
        Host.waitFor(() -> "Unknown voucher".equals(ShadowToast.getTextOfLatestToast()));
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(-1, shadowOf(shop).getResultIntent().getIntExtra("state", 99));
        assertTrue(shop.isFinishing());
    }
}
