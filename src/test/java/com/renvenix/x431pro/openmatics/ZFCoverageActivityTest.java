/*
 * Checks the coverage page by what its buttons launch, not by what it shows. The email button must
 * start a chooser that wraps an RFC 822 send intent with a single recipient. The website button
 * must start ZFWebViewActivity with an https url extra, and the home image must finish the page.
 * Each launched intent is read back from the application's record of started activities, so the
 * clicks run in this order to pair each read with its own click.
 */
package com.renvenix.x431pro.openmatics;

import android.app.Application;
import android.content.Intent;

import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coverage and support page, opened as the home page's button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ZFCoverageActivityTest {

    private Application app;
    private ZFCoverageActivity coverage;

    @Before
    public void setUp() {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        coverage = Robolectric.buildActivity(ZFCoverageActivity.class, new Intent(app, ZFCoverageActivity.class))
                .setup().get();
    }

    @Test
    public void mailWebsiteAndHomeButtons() {
        coverage.findViewById(R.id.zf_main_service_function_email).performClick();
        // getNextStartedActivity takes the oldest intent that has not been read yet, so this read
        // consumes the chooser before the website click adds its own intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"support@service.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        coverage.findViewById(R.id.zf_main_service_function_website).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(ZFWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://"));

        coverage.findViewById(R.id.zf_img_left_home).performClick();
        assertTrue(coverage.isFinishing());
    }
}
