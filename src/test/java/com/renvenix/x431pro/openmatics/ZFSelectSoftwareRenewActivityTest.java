/*
 * Tests for the screen that picks the one package to renew. open puts the package list into
 * DataCache under "update_list" and passes the same ids as buyItems, the way the card list starts
 * the screen. tap, header and confirm act on the ExpandableListView, where the group header is
 * child 0 and each package row follows it. The looper is idled around each action so that posted
 * list updates and toasts have happened before the test asserts. The header counts checked
 * packages out of a limit of one, for example "(1/1)".
 */
package com.renvenix.x431pro.openmatics;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvenix.framework.common.DataCache;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the package to renew: at most one, then on to the pay way. */
@RunWith(RobolectricTestRunner.class)
public class ZFSelectSoftwareRenewActivityTest {

    private Context app;

    @Before
    public void setUp() {
        // Host.prepare runs before each test so every screen starts from the same prepared host;
        // the tests cover choosing a package and going on, not server answers.
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    private static PayCardItem item(String id) {
        PayCardItem item = new PayCardItem();
        item.setSoftPackageID(id);
        item.setSoftName(id);
        item.setVersionNo("V1.00");
        return item;
    }

    /** Opens the screen as the card list does: the packages in DataCache "update_list", the bought ones as extra. */
    private ActivityController<ZFSelectSoftwareRenewActivity> open(String... ids) {
        // The list must be in DataCache before the activity is built, because the screen reads it
        // when it is created. The controller is returned so a test can drive the lifecycle.
        ArrayList<PayCardItem> list = new ArrayList<PayCardItem>();
        for (String id : ids) {
            list.add(item(id));
        }
        DataCache.getInstance().put("update_list", list);
        return Robolectric.buildActivity(ZFSelectSoftwareRenewActivity.class,
                new Intent(app, ZFSelectSoftwareRenewActivity.class)
                        .putStringArrayListExtra("buyItems", new ArrayList<String>(Arrays.asList(ids)))).setup();
    }

    /** Taps the row of the child at position (the group header is the list's first view). */
    private static void tap(ZFSelectSoftwareRenewActivity screen, int position) {
        // Idling first lets the list lay out its rows. Child position+1 skips the header, and only
        // rows already laid out as children can be reached this way.
        ShadowLooper.idleMainLooper();
        ExpandableListView list = screen.findViewById(R.id.toolsoftwareListview);
        list.getChildAt(position + 1).findViewById(R.id.rtl_item).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String header(ZFSelectSoftwareRenewActivity screen) {
        ExpandableListView list = screen.findViewById(R.id.toolsoftwareListview);
        // The header text is the zf_soft_check string, a tab, and the checked count over the
        // limit.
        return ((TextView) list.getChildAt(0)).getText().toString();
    }

    private static void confirm(ZFSelectSoftwareRenewActivity screen) {
        screen.findViewById(R.id.software_check).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theCheckedPackageGoesOnToThePayWay() {
        ZFSelectSoftwareRenewActivity screen = open("RESETOIL", "RESETSAS").get();
        // Position 1 is RESETSAS. On confirm, the pay-way screen gets that item as "data" and the
        // full id list as "buyItems".
        tap(screen, 1);
        assertEquals(app.getString(R.string.zf_soft_check) + "\t(1/1)", header(screen));
        confirm(screen);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZFSelectPayWayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RESETSAS", ((PayCardItem) next.getSerializableExtra("data")).getSoftPackageID());
        assertEquals(Arrays.asList("RESETOIL", "RESETSAS"), next.getStringArrayListExtra("buyItems"));
    }

    @Test
    public void aSecondCheckIsRefusedAndNoCheckAsksForOne() {
        ZFSelectSoftwareRenewActivity screen = open("RESETOIL", "RESETSAS").get();
        // RESETOIL is checked first, so checking RESETSAS is refused with no_more_choose and the
        // count stays at (1/1).
        tap(screen, 0);
        tap(screen, 1);
        assertEquals(app.getString(R.string.no_more_choose), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.zf_soft_check) + "\t(1/1)", header(screen));
        // Tapping RESETOIL again unchecks it. Confirming with nothing checked then shows the
        // soft_check toast and starts nothing.
        tap(screen, 0);
        confirm(screen);
        assertEquals(app.getString(R.string.soft_check), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void offlineTheChoiceStaysWithTheNetworkMessage() {
        // With no active network the device is offline from the start, so confirm shows the
        // network message instead of going on.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ZFSelectSoftwareRenewActivity screen = open("RESETOIL").get();
        tap(screen, 0);
        confirm(screen);
        assertEquals(app.getString(R.string.common_network_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aSecondOpeningStartsAfresh() {
        ActivityController<ZFSelectSoftwareRenewActivity> first = open("RESETOIL", "RESETSAS");
        tap(first.get(), 1);
        // The first screen is destroyed with RESETSAS still checked. The second opening, with its
        // own list, shows (0/1) and hands on RESETBRAKE, so the old choice does not carry over.
        first.pause().stop().destroy();
        ZFSelectSoftwareRenewActivity screen = open("RESETBRAKE").get();
        assertEquals(app.getString(R.string.zf_soft_check) + "\t(0/1)", header(screen));
        tap(screen, 0);
        confirm(screen);
        assertEquals("RESETBRAKE", ((PayCardItem) shadowOf(screen).getNextStartedActivity().getSerializableExtra("data")).getSoftPackageID());
    }
}
