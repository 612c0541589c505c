/*
 * Tests the traditional-mode diagnose grid: installed packages paged per area, search, a tap that
 * starts a package, long-press deletion and the VIN buttons. setUp installs packages under ASIA
 * and EUROPE and BENZ directly under the device, whose ICON.INI names a SMART child, then scans
 * and opens the tab. The fragment keeps all icons in allCarIcons and the pages on show in
 * pagedCarIcons, both read by key with get and by index with valueAt. Helpers find a package's
 * page, move the ViewPager there and fire the grid's own click or long-click listener, so the
 * fragment's handlers run as on a real touch.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.DiagnoseEngine;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.module.history.upload.HistoryManager;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.widget.dialog.BaseOptionDialog;
import com.zf.zfsmartservice.R;

import org.junit.After;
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

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static com.renvenix.x431pro.activity.diagnose.DevicePackages.diagnose;
import static com.renvenix.x431pro.activity.diagnose.DevicePackages.mainOnTab;
import static com.renvenix.x431pro.activity.diagnose.DevicePackages.runs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
public class DiagnoseFragmentTest {

    private Application app;
    private MainActivity main;
    private DiagnoseFragment fragment;
    private File benz;
    private File bmw;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        DevicePackages.install("ASIA", "EOBD2");
        DevicePackages.install("ASIA", "AUTOSEARCH");
        bmw = DevicePackages.install("EUROPE", "BMW");
        // Eleven packages named "Car 01" to "Car 11" fill the EUROPE pages past one page and give
        // search something to match.
        for (int i = 1; i <= 11; i++) {
            String name = String.format("Car %02d", i);
            DevicePackages.install("EUROPE", "CAR" + i, "VEHICLE.INI",
                    "[Name]\nEnglish=" + name + "\n[AbbrName]\nEnglish=" + name);
        }
        // A merged package: BENZ also serves SMART.
        benz = DevicePackages.install(null, "BENZ", "ICON.INI", "[SMART]\nEnglish=Smart\nEngAbbr=Smart\nArea=EUROPE");
        // The scan follows all installs, so the merged SMART entry and the VEHICLE.INI names are
        // read.
        DevicePackages.scan(app);
        main = mainOnTab("traditional");
        fragment = (DiagnoseFragment) diagnose(main).getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        // Tests read pagedCarIcons directly, so they wait until at least one page is built.
        Host.waitFor(() -> fragment.pagedCarIcons.size() > 0);
    }

    @After
    public void tearDown() {
        // remoteDiagnosing is a private static field of MainActivity, so reflection sets it back.
        ReflectionHelpers.setStaticField(MainActivity.class, "remoteDiagnosing", false);
    }

    /** Swipes to the page that shows the package; returns that page's grid and the position there. */
    private Object[] find(String packageId) {
        // Pages are walked by index; the first page holding the package wins.
        for (int page = 0; page < fragment.pagedCarIcons.size(); page++) {
            List<CarIcon> icons = fragment.pagedCarIcons.valueAt(page);
            for (int p = 0; p < icons.size(); p++) {
                if (packageId.equals(icons.get(p).getSoftPackageId())) {
                    // false moves without a smooth scroll, so the page's grid exists at once.
                    fragment.viewPager.setCurrentItem(page, false);
                    // The pager may hold neighbouring pages too; the grid is the one whose item at
                    // p is that very icon object.
                    for (int i = 0; i < fragment.viewPager.getChildCount(); i++) {
                        GridView grid = (GridView) fragment.viewPager.getChildAt(i);
                        if (grid.getAdapter().getItem(p) == icons.get(p)) {
                            return new Object[]{grid, p};
                        }
                    }
                }
            }
        }
        // Thrown when no page shows the package, for example after a search filtered it out.
        throw new AssertionError(packageId + " not shown");
    }

    private void tap(String packageId) {
        Object[] at = find(packageId);
        ((GridView) at[0]).performItemClick(null, (Integer) at[1], 0);
    }

    private void longPress(String packageId) {
        Object[] at = find(packageId);
        GridView grid = (GridView) at[0];
        // The listener is called directly, as the test has no touch to hold down.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, (Integer) at[1], 0);
    }

    private boolean shows(String packageId) {
        // Reads allCarIcons, not the pages, so a search filter does not hide a package here.
        for (int i = 0; i < fragment.allCarIcons.size(); i++) {
            for (CarIcon icon : fragment.allCarIcons.valueAt(i)) {
                if (icon.getSoftPackageId().equals(packageId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void installedPackagesArePagedPerAreaAndFoundBySearch() {
        // ASIA: EOBD2 (AUTOSEARCH is not listed); EUROPE: 14 packages on pages of 12.
        assertEquals(3, fragment.pagedCarIcons.size());
        // Key 0 is ASIA with EOBD2 only. EUROPE has BMW, CAR1 to CAR11, BENZ and SMART, 14 in all:
        // 12 under key 200 and 2 under 201.
        assertEquals(1, fragment.pagedCarIcons.get(0).size());
        assertEquals(12, fragment.pagedCarIcons.get(200).size());
        assertEquals(2, fragment.pagedCarIcons.get(201).size());
        assertEquals(3, fragment.viewPager.getAdapter().getCount());
        // Lower-case "car 1" matches "Car 10" and "Car 11" but not "Car 01".
        fragment.searchEdit.setText("car 1");
        // Advances the main looper by a second before the search result is read.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, fragment.pagedCarIcons.size());
        List<CarIcon> hits = fragment.pagedCarIcons.valueAt(0);
        assertEquals("CAR10", hits.get(0).getSoftPackageId());
        assertEquals("CAR11", hits.get(1).getSoftPackageId());
        // The popup reports the number of hits, 2 here.
        assertEquals(app.getString(R.string.diagnose_search_result, 2),
                ((TextView) fragment.popupWindow.getContentView()).getText().toString());
        assertTrue(fragment.popupWindow.isShowing());
    }

    @Test
    public void aTapStartsThePackageUnlessARemoteDiagnosisRuns() {
        // With the flag set, the tap shows a toast and the engine stays idle.
        ReflectionHelpers.setStaticField(MainActivity.class, "remoteDiagnosing", true);
        tap("EOBD2");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.remotediag_wait_for_other)));
        assertEquals(DiagnoseEngine.STATUS_IDLE, diagnose(main).getDiagnoseState().getDiagnoseStatue());
        ReflectionHelpers.setStaticField(MainActivity.class, "remoteDiagnosing", false);
        tap("EOBD2");
        // EOBD2 has only V10.00 installed in this class, so the run uses it.
        assertEquals("V10.00", runs(main, "EOBD2").getVersion());
    }

    @Test
    public void aLongPressDeletesByItsCase() {
        CarIconManager db = CarIconManager.getInstance(app);
        // A merged child: the user is sent to its package, nothing is deleted.
        longPress("SMART");
        assertEquals(app.getString(R.string.delete_merge_child_tip, app.getString(R.string.BENZ)),
                ((BaseOptionDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());
        // SMART's row is still marked downloaded after the tip.
        assertTrue(db.getCarIconBySerialAndPackage(DevicePackages.SERIAL, "SMART").getIsDownload());
        // The merged package goes with its children.
        longPress("BENZ");
        // The BENZ dialog lists the children that go with it, here the name Smart.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Smart。"));
        DevicePackages.confirm();
        Host.waitFor(() -> !shows("BENZ"));
        assertFalse(shows("SMART"));
        // Only BENZ's folder is removed; BMW's stays.
        assertFalse(benz.exists());
        assertTrue(bmw.exists());
        // A single package: its folder and its row.
        fragment.searchEdit.setText("bmw");
        longPress("BMW");
        assertEquals(app.getString(R.string.dialog_content_delthissoftfile, "BMW"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        DevicePackages.confirm();
        Host.waitFor(() -> !shows("BMW"));
        assertFalse(bmw.exists());
        // The BMW row, looked up with an empty serial, is no longer marked downloaded.
        assertFalse(db.getCarIconBySerialAndPackage("", "BMW").getIsDownload());
        assertEquals("", fragment.searchEdit.getText().toString());
    }

    @Test
    public void theVinButtonsStartTheVehicleOrTheAutomaticSearch() {
        VehicleInfo seen = new VehicleInfo();
        seen.setVIN("WBA12345678901234");
        seen.setMark("BMW");
        // The UID is EOBD2, so picking this vehicle starts that package.
        seen.setVehicleUID("EOBD2");
        HistoryManager.getInstance(app).saveVehicleInfo(seen);
        fragment.getView().findViewById(R.id.vinscan_list).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(VINSelectDialogActivity.class.getName(), list.getComponent().getClassName());
        // The select screen is built from the intent the list button started.
        VINSelectDialogActivity select = Robolectric.buildActivity(VINSelectDialogActivity.class, list).setup().get();
        // The list is the first child of the content view; item 0 is the saved vehicle.
        shadowOf((ListView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        runs(main, "EOBD2");
        assertEquals("WBA12345678901234", DiagnoseInfo.getInstance().getVin());
        // The OBD button starts AUTOSEARCH.
        fragment.getView().findViewById(R.id.img_vinscan_obd).performClick();
        runs(main, "AUTOSEARCH");
        // Exit shows the grid again.
        diagnose(main).findViewById(R.id.btn_diagnose_exit).performClick();
        // Exit puts a new grid fragment in the container, so it is fetched again.
        fragment = (DiagnoseFragment) diagnose(main).getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        fragment.getView().findViewById(R.id.img_vinscan_input).performClick();
        ShadowLooper.idleMainLooper();
        BaseOptionDialog input = (BaseOptionDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) input.messageView.getParent()).getChildAt(2)).setText("wvw98765432109876");
        // The lower-case VIN typed here is upper-cased before it is stored.
        input.confirmButton.performClick();
        runs(main, "AUTOSEARCH");
        assertEquals("WVW98765432109876", DiagnoseInfo.getInstance().getVin());
    }
}
