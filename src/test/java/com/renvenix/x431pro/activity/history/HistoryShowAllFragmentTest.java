/*
 * Uses helpers from CloudDiagnoseFragmentTest to open the cloud screen and post a vehicle record
 * with fault codes under a fresh plate. It then scans that plate and taps the single result, which
 * opens HistoryShowAllFragment. The tests read its vehicle fields and code list and go back to the
 * list. They drive printing through the PREF_PRINTER_CONNECTED preference and
 * PrintHelper.lastPrintedText, and feed print results straight into the fragment's callbacks. The
 * last test presses go-to-diagnose before and after the record's package is installed.
 */
package com.renvenix.x431pro.activity.history;

import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.diagnose.CloudDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.config.PreferenceKeys;
import com.renvenix.x431pro.module.history.model.HistoryDtcItem;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.print.PrintHelper;
import com.renvenix.x431pro.widget.dialog.PrinterConnectDialog;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.renvenix.x431pro.activity.diagnose.CloudDiagnoseFragmentTest.install;
import static com.renvenix.x431pro.activity.diagnose.CloudDiagnoseFragmentTest.later;
import static com.renvenix.x431pro.activity.diagnose.CloudDiagnoseFragmentTest.openCloudScreen;
import static com.renvenix.x431pro.activity.diagnose.CloudDiagnoseFragmentTest.post;
import static com.renvenix.x431pro.activity.diagnose.CloudDiagnoseFragmentTest.record;
import static com.renvenix.x431pro.activity.diagnose.CloudDiagnoseFragmentTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A cloud record opened from the cloud screen: vehicle, fault codes, print and go-to-diagnose. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
public class HistoryShowAllFragmentTest {

    /** Three systems; the second one came without a fault-code list. */
    private static final String FAULT_CODES = "{\"version\":1,\"data\":["
            + "{\"system\":\"Engine\",\"dtcs\":[" + dtc("P0101") + "," + dtc("P0102") + "]},"
            + "{\"system\":\"ABS\"},"
            + "{\"system\":\"Body\",\"dtcs\":[" + dtc("B1000") + "]}]}";

    private DiagnoseActivity diagnose;
    /**
     * detail is kept so the print test can call onSuccess and onFailure on it directly.
     */
    private HistoryShowAllFragment detail;
    private ListView dtcList;

    private static String dtc(String code) {
        // Each entry sets showsystem to 1. The first test expects the system-name view to be
        // shown.
        return "{\"dtc\":\"" + code + "\",\"description\":\"Fault " + code + "\",\"status\":\"current\",\"showsystem\":1}";
    }

    /** Another device posted the record; its plate is scanned and the record tapped. */
    @Before
    public void setUp() {
        diagnose = openCloudScreen();
        // The nanoTime suffix makes the plate unique, so the scan is expected to find exactly this
        // one record.
        String plate = "CLD-H" + System.nanoTime();
        VehicleInfo info = record(plate, "VINH1", "Maker");
        info.setYear("2019");
        // The mileage is stored as a number and appears on screen as "12000 (km)".
        info.setMileage(12000);
        // The package id and path are what go-to-diagnose needs. DEMO is installed only inside
        // that test, so the first press finds no package.
        info.setVehicleUID("DEMO");
        info.setPath("/Vehicles/DEMO/V10.00");
        info.setbSystemScan(1);
        post(info, "", FAULT_CODES);
        scan(diagnose, plate);
        GridView grid = (GridView) diagnose.findViewById(R.id.history_lisense_gridview);
        // The tap waits until the grid holds the one result, because the scan answer arrives
        // later.
        Host.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        // The fragment is found by its class-name tag, while the code list is read from the
        // activity's views.
        detail = (HistoryShowAllFragment) diagnose.getFragmentManager().findFragmentByTag(HistoryShowAllFragment.class.getName());
        dtcList = (ListView) diagnose.findViewById(R.id.listview_history_dtc);
        // The code list fills after the fragment opens, so the tests start only once it has
        // entries.
        Host.waitFor(() -> dtcList.getAdapter().getCount() > 0);
    }

    private String text(int id) {
        return ((TextView) diagnose.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        diagnose.findViewById(id).performClick();
        // Idling the main looper lets the work posted by the click run before the test checks its
        // effects.
        ShadowLooper.idleMainLooper();
    }

    private void printerPaired(boolean paired) {
        // The print button reads this preference, which decides whether it asks for a printer or
        // prints.
        PreferencesManager.getInstance(diagnose).putBoolean(PreferenceKeys.PREF_PRINTER_CONNECTED, paired);
    }

    @Test
    public void tappedRecordShowsTheVehicleAndEverySystemsCodesAndBackReturnsToTheList() {
        assertEquals("Maker", text(R.id.tv_make_value));
        assertEquals("VINH1", text(R.id.tv_vin_value));
        assertEquals("2019", text(R.id.tv_year_value));
        assertEquals("12000 (km)", text(R.id.tv_mileage_value));
        // Three entries: two from Engine and one from Body. The ABS system, with no dtcs array,
        // adds none, so position 2 is B1000.
        assertEquals(3, dtcList.getAdapter().getCount());
        HistoryDtcItem last = (HistoryDtcItem) dtcList.getAdapter().getItem(2);
        assertEquals("B1000", last.getDTC());
        assertEquals("Body", last.getSystemName());
        assertTrue(diagnose.findViewById(R.id.history_dtc_sys_name).isShown());

        // Back must return to the visible cloud list, which still shows the one record.
        diagnose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(diagnose.getFragmentManager().findFragmentByTag(CloudDiagnoseFragment.class.getName()).isVisible());
        assertEquals(1, ((GridView) diagnose.findViewById(R.id.history_lisense_gridview)).getAdapter().getCount());
        // The list's answers still arrive once each.
        assertEquals(1, shadowOf(diagnose.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver().getClass().getSimpleName().equals("CloudDiagnoseReceiver")).count());
    }

    @Test
    public void printAsksForThePrinterThenPrintsTheReport() {
        printerPaired(false);
        click(R.id.btn_history_diag_print);
        Host.waitFor(() -> diagnose.getString(R.string.print_connect_printer).equals(ShadowToast.getTextOfLatestToast()));

        printerPaired(true);
        // Clearing the field lets the wait below notice the new print rather than one from before.
        PrintHelper.lastPrintedText = null;
        click(R.id.btn_history_diag_print);
        Host.waitFor(() -> PrintHelper.lastPrintedText != null);
        assertTrue(PrintHelper.lastPrintedText.contains("VINH1"));
        // The expected report puts code, description and status on one tab-separated line, and the
        // system name after a tab at the end of its line.
        assertTrue(PrintHelper.lastPrintedText.contains("P0102\tFault P0102\tcurrent"));
        assertTrue(PrintHelper.lastPrintedText.contains("\tBody\n"));
    }

    @Test
    public void printResultCodes() {
        printerPaired(true);
        // With the printer marked as paired, the test expects result 4095 to open a
        // PrinterConnectDialog, and result 7 or a failure to show print_error_fail.
        detail.onSuccess(20013, 4095);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrinterConnectDialog);
        detail.onSuccess(20013, 7);
        assertEquals(diagnose.getString(R.string.print_error_fail), ShadowToast.getTextOfLatestToast());
        // The toast is reset so the onFailure check cannot pass on the earlier toast.
        ShadowToast.reset();
        detail.onFailure(20013, -999, null);
        assertEquals(diagnose.getString(R.string.print_error_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goToDiagnoseNeedsTheInstalledPackageThenRerunsIt() {
        later();
        click(R.id.btn_gotoDiag);
        // Without the DEMO package installed, the press only shows no_this_carversion.
        assertEquals(diagnose.getString(R.string.no_this_carversion), ShadowToast.getTextOfLatestToast());

        install("DEMO");
        later();
        click(R.id.btn_gotoDiag);
        // After the install, the press must run DEMO as a history diagnosis and clear the fragment
        // back stack.
        assertEquals("DEMO", diagnose.getDiagnoseState().getPackageId());
        assertTrue(DiagnoseActivity.isHistoryDiagnose);
        assertEquals(0, diagnose.getFragmentManager().getBackStackEntryCount());
    }
}
