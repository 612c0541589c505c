/*
 * Tests for the vehicle diagnostics packages, opened from the home page tile of a full
 * MainActivity. The packages are spread over three grid tabs; shown reads each grid's adapter as
 * package ids and marks purchased ones with "*"; tap finds a package in any tab and clicks it.
 * Host.buy and installed set up purchases and downloads for the test's own serial before the
 * fragment loads. The tests then check each gate a tap passes through in turn: activation,
 * payment, expiry, update, and finally diagnosis in the main screen's diagnose tab.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.renvenix.diagnosemodule.DiagnoseEngine;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.module.software.X431PadSoftUpdateResponse;
import com.renvenix.x431pro.openmatics.ZFActivateDeviceActivity;
import com.renvenix.x431pro.openmatics.ZFSelectPayWayActivity;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.BaseOptionDialog;
import com.zf.zfsmartservice.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicle diagnostics: the package tabs of DiagnoseActivity's zf_manufacturers mode and the gates of a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
public class ManufacturerFragmentTest {

    private Context app;
    private String serial;
    /**
     * The controller is kept so a test can pause and resume the main screen, which makes the
     * fragment reload.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // Each test gets a fresh serial, so purchases made through Host.buy do not leak between
        // tests.
        serial = Host.newDevice("9810");
        app = RuntimeEnvironment.getApplication();
    }

    /** The home page's vehicle diagnostics tile, as the user opens it; waits for the tabs. */
    private ManufacturerFragment open() {
        // Opens the real MainActivity and clicks the vehicle diagnostics tile on its hosted home
        // page. It then finds the fragment by its class-name tag in whatever activity is current,
        // and waits until the tabs are filled.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.getLocalActivityManager().getActivity(HomePageActivity.class.getName())
                .findViewById(R.id.zf_main_fun_vehicle_diagnostics).performClick();
        return loaded((ManufacturerFragment) main.getLocalActivityManager().getCurrentActivity()
                .getFragmentManager().findFragmentByTag(ManufacturerFragment.class.getName()));
    }

    private static ManufacturerFragment loaded(ManufacturerFragment f) {
        // The server's list in these tests holds five packages in all (USAFORD; VW, BMW, EOBD2;
        // TOYOTA), so a total of 5 across the three tabs means loading has finished.
        Host.waitFor(() -> shown(f, 0).size() + shown(f, 1).size() + shown(f, 2).size() == 5);
        return f;
    }

    private static GridView grid(ManufacturerFragment f, int tab) {
        // The tab pages are read from the private pageViews field; the page at each tab index is a
        // GridView.
        List<View> pages = ReflectionHelpers.getField(f, "pageViews");
        return (GridView) pages.get(tab);
    }

    /** The package ids of a tab, purchased ones marked with "*". */
    private static List<String> shown(ManufacturerFragment f, int tab) {
        return shown(grid(f, tab));
    }

    /** The package ids of a package grid, purchased ones marked with "*"; none while it has no adapter. */
    static List<String> shown(GridView grid) {
        List<String> ids = new ArrayList<String>();
        ListAdapter a = grid.getAdapter();
        // A grid without an adapter yields an empty list, which lets waitFor poll before the first
        // load ends.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            PayCardItem item = (PayCardItem) a.getItem(i);
            ids.add(item.getSoftPackageID() + (item.getPurchased() == 1 ? "*" : ""));
        }
        return ids;
    }

    private static void tap(ManufacturerFragment f, String pkg) {
        // Searches tabs 0, 1 and 2 in order and clicks the first match, ignoring the "*" mark. A
        // package shown in no tab fails the test.
        for (int tab = 0; tab < 3; tab++) {
            List<String> ids = shown(f, tab);
            for (int i = 0; i < ids.size(); i++) {
                if (ids.get(i).replace("*", "").equals(pkg)) {
                    grid(f, tab).performItemClick(null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError(pkg + " not shown");
    }

    private Intent nextStarted() {
        // Each call pops one intent from the application's queue of started activities.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void installed(String pkg, String version) {
        // Stores a downloaded CarIcon for this serial at the given version and creates the version
        // folder under the vehicle path, so the package counts as downloaded at that version.
        CarIcon icon = new CarIcon();
        icon.setSerialNo(serial);
        icon.setSoftPackageId(pkg);
        icon.setIsDownload(true);
        icon.setMaxversion(version);
        icon.setVersionlist(version);
        icon.setVehiclePath(PathUtils.getBaseDir() + "/vehicles/" + pkg);
        new File(icon.getVehiclePath(), version).mkdirs();
        CarIconManager.getInstance(app).carIconDao.insert(icon);
    }

    private static long listLoads(String pkg) {
        // Each load of the purchased list writes one "weige" log line per purchased package, so
        // counting the lines for a package id counts the loads.
        return ShadowLog.getLogsForTag("weige").stream()
                .filter(l -> l.msg.equals("initLastData   mDataSoftPackageId=" + pkg)).count();
    }

    @Test
    public void tabsListTheServersPackagesPurchasedFirstAndReloadAfterAPayment() {
        // VW is bought with no expiry before the first load, so it opens tab 1 marked "*".
        Host.buy(serial, "1003", "VW", "");
        ManufacturerFragment f = open();
        assertEquals(Arrays.asList("USAFORD"), shown(f, 0));
        assertEquals(Arrays.asList("VW*", "BMW", "EOBD2"), shown(f, 1));
        assertEquals(Arrays.asList("TOYOTA"), shown(f, 2));
        // The purchased list is asked once per load.
        assertEquals(1, listLoads("VW"));

        Host.buy(serial, "1002", "BMW", "");
        // PaySuccess set to true, followed by pause and resume, makes the fragment reload; waiting
        // for the BMW log line means the new purchase has been read.
        PreferencesManager.getInstance(app).putBoolean("PaySuccess", true);
        controller.pause().resume();
        Host.waitFor(() -> listLoads("BMW") == 1);
        // After the reload both purchases come first in tab 1, and VW has been logged twice, once
        // per load.
        assertEquals(Arrays.asList("BMW*", "VW*", "EOBD2"), shown(f, 1));
        assertEquals(2, listLoads("VW"));

        // As on a first load (no lists yet): a purchased list answered without a list, then a failed
        // package list; the purchased list still shows what was bought.
        ReflectionHelpers.setField(f, "softList", null);
        ReflectionHelpers.setField(f, "purchasedIds", null);
        f.onSuccess(8001, new X431PadSoftUpdateResponse());
        f.onFailure(8002, -400, null);
        Host.waitFor(() -> listLoads("BMW") == 2);
        // Tab 1 now holds only the purchased ids, unmarked, in the order BMW then VW.
        assertEquals(Arrays.asList("BMW", "VW"), shown(f, 1));
    }

    @Test
    public void aTapPassesTheGatesInOrder() throws Exception {
        // BMW is bought with no expiry and VW with a past expiry. TOYOTA is installed at a version
        // the server has newer, and USAFORD at the current one, as the outcomes below show.
        Host.buy(serial, "1002", "BMW", "");
        Host.buy(serial, "1003", "VW", "2001-01-01");
        installed("TOYOTA", "V18.00");
        installed("USAFORD", "V40.00");
        ManufacturerFragment f = open();

        // No serial: the activation prompt.
        PreferencesManager.getInstance(app).putString("serialNo", "");
        // With an empty serial the tap stops at the activation prompt whatever the package;
        // confirming it opens device activation.
        tap(f, "BMW");
        BaseOptionDialog prompt = (BaseOptionDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.txt_no_connector), prompt.messageView.getText().toString());
        prompt.confirmButton.performClick();
        assertEquals(ZFActivateDeviceActivity.class.getName(), nextStarted().getComponent().getClassName());
        PreferencesManager.getInstance(app).putString("serialNo", serial);

        // Neither downloaded nor purchased: the pay screen.
        tap(f, "EOBD2");
        Intent pay = nextStarted();
        assertEquals(ZFSelectPayWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("EOBD2", ((PayCardItem) pay.getSerializableExtra("data")).getSoftPackageID());
        // The pay screen gets the tapped package as "data" and this serial's purchases, BMW then
        // VW, as "buyItems".
        assertEquals(Arrays.asList("BMW", "VW"), pay.getStringArrayListExtra("buyItems"));

        // Expired: renew pays, continue goes on to the software page.
        tap(f, "VW");
        BaseOptionDialog expired = (BaseOptionDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.expired_prompt_tip), expired.messageView.getText().toString());
        // On the expired dialog, cancel is the renew choice and opens payment for VW; confirm goes
        // on.
        expired.cancelButton.performClick();
        assertEquals("VW", ((PayCardItem) nextStarted().getSerializableExtra("data")).getSoftPackageID());
        tap(f, "VW");
        ((BaseOptionDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        assertSoftwarePage(f.getActivity().getFragmentManager(), "VW");

        // Purchased, not downloaded: the software page.
        tap(f, "BMW");
        assertSoftwarePage(f.getActivity().getFragmentManager(), "BMW");

        // Downloaded with a newer version on the server: the update dialog; confirm opens the software page.
        tap(f, "TOYOTA");
        // No go-to-diagnose toast is shown because the newer server version brings up the update
        // dialog instead.
        assertFalse(ShadowToast.showedToast(app.getString(R.string.zf_go_to_diagnose)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertSoftwarePage(f.getActivity().getFragmentManager(), "TOYOTA");

        // Up to date: diagnosis in the main screen's diagnose tab.
        tap(f, "USAFORD");
        // Diagnosis replaces the main screen's current hosted activity, so its intent carries the
        // diagnose style and the car icon bundle.
        Intent diagnose = main.getLocalActivityManager().getCurrentActivity().getIntent();
        assertEquals(DiagnoseActivity.class.getName(), diagnose.getComponent().getClassName());
        assertEquals("zf_manufacturers", diagnose.getStringExtra("diagnoseStyle"));
        CarIcon icon = (CarIcon) diagnose.getBundleExtra("carinfoBundle").getSerializable("caricon");
        assertEquals("USAFORD", icon.getSoftPackageId());
        DiagnoseActivity running = (DiagnoseActivity) main.getLocalActivityManager().getCurrentActivity();
        // The diagnosis is already connecting right after the tap.
        assertEquals(DiagnoseEngine.STATUS_CONNECTING, running.getDiagnoseState().getDiagnoseStatue());
        // The list under the diagnosis loads anew and keeps its copy: that is in before the copy is cut.
        loaded((ManufacturerFragment) running.getFragmentManager().findFragmentByTag(ManufacturerFragment.class.getName()));

        // Leaving diagnosis shows the list again from the cached copy (here cut down to TOYOTA); the
        // purchased packages missing from it are appended (unmarked, as the first commit does).
        String key = "carInfo" + serial;
        // Cuts the package list cached under "carInfo" plus the serial down to TOYOTA, so the list
        // shown after diagnosis can only come from this cache.
        JSONObject cached = new JSONObject(PreferencesManager.getInstance(app).getString(key));
        JSONArray all = cached.getJSONArray("x431PadSoftList"), kept = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if ("TOYOTA".equals(all.getJSONObject(i).getString("softPackageID"))) {
                kept.put(all.get(i));
            }
        }
        PreferencesManager.getInstance(app).putString(key, cached.put("x431PadSoftList", kept).toString());
        // Leaving diagnosis brings back the fragment found under the same tag in the diagnose
        // activity.
        running.findViewById(R.id.btn_diagnose_exit).performClick();
        ManufacturerFragment back = (ManufacturerFragment) running.getFragmentManager()
                .findFragmentByTag(ManufacturerFragment.class.getName());
        Host.waitFor(() -> shown(back, 2).equals(Arrays.asList("TOYOTA")));
        assertEquals(Arrays.asList("BMW", "VW"), shown(back, 1));
        // USAFORD is missing from the cut cache, so tab 0 is empty, while BMW and VW are appended
        // unmarked to tab 1.
        assertEquals(Arrays.asList(), shown(back, 0));
    }

    /** The software page of the package is shown; Back leaves it. */
    static void assertSoftwarePage(FragmentManager fm, String pkg) {
        // Checks the softPackageId in the software page's bundle, then pops the back stack at once
        // so the next tap starts from the list; the assertion fails if nothing was popped.
        SoftwareInfoFragment page = (SoftwareInfoFragment) fm.findFragmentByTag(SoftwareInfoFragment.class.getName());
        assertEquals(pkg, page.getBundle().getString("softPackageId"));
        assertTrue(fm.popBackStackImmediate());
    }
}
