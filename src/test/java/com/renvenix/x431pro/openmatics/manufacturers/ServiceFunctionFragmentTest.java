/*
 * Tests for the service functions grid, opened from the home page tile of a full MainActivity and
 * filled with the server's four reset packages. The first test sets up purchases and downloads for
 * its own serial and then taps through each gate in turn. The shared shown and assertSoftwarePage
 * helpers read the grid's package ids and the software page. The second test feeds a failed list
 * answer straight into the fragment's onFailure, as on a first load.
 */
package com.renvenix.x431pro.openmatics.manufacturers;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.openmatics.ZFActivateDeviceActivity;
import com.renvenix.x431pro.openmatics.ZFSelectPayWayActivity;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.BaseOptionDialog;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static com.renvenix.x431pro.openmatics.manufacturers.ManufacturerFragmentTest.assertSoftwarePage;
import static com.renvenix.x431pro.openmatics.manufacturers.ManufacturerFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service functions: the reset packages grid of DiagnoseActivity's zf_reset mode and the gates of a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
public class ServiceFunctionFragmentTest {

    private Context app;
    private String serial;

    @Before
    public void setUp() {
        serial = Host.newDevice("9820");
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Finds the package without the "*" mark first, then with it; a package in neither form gives
     * position -1.
     */
    private static void tap(GridView grid, String pkg) {
        int i = shown(grid).indexOf(pkg);
        grid.performItemClick(null, i < 0 ? shown(grid).indexOf(pkg + "*") : i, 0);
    }

    @Test
    public void theGridListsTheResetPackagesPurchasedFirstAndATapPassesTheGates() {
        // RESETOIL is bought with no expiry and RESETBRAKE with a past one. RESETOIL is downloaded
        // at a version the server has newer, and RESETBLEED is downloaded at the current version
        // without being bought.
        Host.buy(serial, "2001", "RESETOIL", "");
        Host.buy(serial, "2002", "RESETBRAKE", "2001-01-01");
        Host.downloaded(serial, "RESETOIL", "V09.00");
        Host.downloaded(serial, "RESETBLEED", "V10.00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getLocalActivityManager().getActivity(HomePageActivity.class.getName())
                .findViewById(R.id.zf_main_fun_service_fun).performClick();
        FragmentManager fm = main.getLocalActivityManager().getCurrentActivity().getFragmentManager();
        ServiceFunctionFragment f = (ServiceFunctionFragment) fm.findFragmentByTag(ServiceFunctionFragment.class.getName());
        GridView grid = (GridView) f.getView().findViewById(R.id.zf_activity_service_fun_gridview);
        // The grid loads from the server, so the test waits until all four reset packages are in
        // it.
        Host.waitFor(() -> grid.getAdapter().getCount() == 4);
        // purchased first, each part by its reset name
        assertEquals(Arrays.asList("RESETBRAKE*", "RESETOIL*", "RESETBLEED", "RESETSAS"), shown(grid));

        // No serial: the activation prompt.
        PreferencesManager.getInstance(app).putString("serialNo", "");
        // With an empty serial the tap only shows the activation prompt; the serial is put back
        // before the next gate.
        tap(grid, "RESETSAS");
        BaseOptionDialog prompt = (BaseOptionDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.txt_no_connector), prompt.messageView.getText().toString());
        prompt.confirmButton.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZFActivateDeviceActivity.class.getName(), next.getComponent().getClassName());
        PreferencesManager.getInstance(app).putString("serialNo", serial);

        // Unpaid: the pay screen, told what the serial bought.
        tap(grid, "RESETSAS");
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZFSelectPayWayActivity.class.getName(), next.getComponent().getClassName());
        // The pay screen is told the purchases in the order they were bought, RESETOIL then
        // RESETBRAKE.
        assertEquals(Arrays.asList("RESETOIL", "RESETBRAKE"), next.getStringArrayListExtra("buyItems"));

        // Expired: continue goes on to the software page (not downloaded).
        tap(grid, "RESETBRAKE");
        BaseOptionDialog expired = (BaseOptionDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.expired_prompt_tip), expired.messageView.getText().toString());
        // Confirm on the expired dialog is the continue choice; RESETBRAKE is not downloaded, so
        // the software page opens.
        expired.confirmButton.performClick();
        assertSoftwarePage(fm, "RESETBRAKE");

        // Downloaded, newer version on the server: the update dialog; confirm opens the software page.
        tap(grid, "RESETOIL");
        assertFalse(ShadowToast.showedToast(app.getString(R.string.zf_go_to_diagnose)));
        // The positive button of the update dialog opens the software page; the looper is idled so
        // the fragment transaction runs first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertSoftwarePage(fm, "RESETOIL");

        // Downloaded and current: diagnosis in the reset style.
        tap(grid, "RESETBLEED");
        Intent diagnose = main.getLocalActivityManager().getCurrentActivity().getIntent();
        assertEquals("zf_reset", diagnose.getStringExtra("diagnoseStyle"));
        assertEquals("RESETBLEED", ((CarIcon) diagnose.getBundleExtra("carinfoBundle").getSerializable("caricon")).getSoftPackageId());
    }

    @Test
    public void aFailedFirstListStillTakesThePurchaseAnswer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getLocalActivityManager().getActivity(HomePageActivity.class.getName())
                .findViewById(R.id.zf_main_fun_service_fun).performClick();
        ServiceFunctionFragment f = (ServiceFunctionFragment) main.getLocalActivityManager().getCurrentActivity()
                .getFragmentManager().findFragmentByTag(ServiceFunctionFragment.class.getName());
        GridView grid = (GridView) f.getView().findViewById(R.id.zf_activity_service_fun_gridview);
        Host.waitFor(() -> grid.getAdapter().getCount() == 4);
        // as on a first load (no list yet): the full list fails, then the purchase query answers
        ReflectionHelpers.setField(f, "softPackages", null);
        f.onFailure(8002, -400, null);
        Host.waitFor(() -> grid.getAdapter().getCount() == 0);
    }
}
