/*
 * Registers a new device with the host, records one bought package for it and opens the pay card
 * screen. The list fills after setup, so the count is polled before the row is read. The row's
 * text and the adapter's configuration flag are checked. Clicking the row must start the software
 * renewal screen with that package in its extras.
 */
package com.renvenix.x431pro.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431pro.activity.pay.adapter.CardChargeAdapter;
import com.renvenix.x431pro.openmatics.ZFSelectSoftwareRenewActivity;
import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The pay card list of settings: the product's bought software, full configuration once any is bought. */
@RunWith(RobolectricTestRunner.class)
public class PayCardChargeActivityTest {

    @Test
    public void listsTheBoughtCardsInFullConfigurationAndACardOpensItsRenewal() {
        String serial = Host.newDevice("9870");
        Context app = RuntimeEnvironment.getApplication();
        // The expiry date passed here reappears in the row's validity text checked below.
        Host.buy(serial, "1002", "BMW", "2099-12-31");

        PayCardChargeActivity a = Robolectric.buildActivity(PayCardChargeActivity.class,
                new Intent(app, PayCardChargeActivity.class)).setup().get();
        ListView list = a.findViewById(R.id.lv_pay_card_charge);
        CardChargeAdapter adapter = (CardChargeAdapter) list.getAdapter();
        // The adapter is filled after the screen is set up, so its count is polled rather than
        // read once.
        Host.waitFor(() -> adapter.getCount() == 1);
        assertFalse(adapter.basicConfig);
        TextView card = (TextView) adapter.getView(0, null, list);
        // The row joins package name, version and the formatted validity string, with two spaces
        // between each part.
        assertEquals("BMW  V31.40  " + app.getString(R.string.pay_card_valid_until, "2099-12-31"), card.getText().toString());

        card.performClick();
        // getNextStartedActivity returns the intent the click asked for without running that
        // screen.
        Intent renew = shadowOf(a).getNextStartedActivity();
        assertEquals(ZFSelectSoftwareRenewActivity.class.getName(), renew.getComponent().getClassName());
        assertEquals(Arrays.asList("BMW"), renew.getStringArrayListExtra("buyItems"));
    }
}
