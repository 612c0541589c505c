/*
 * Drives the main screen's diagnose tab under Robolectric, from the home page and from the
 * broadcasts that package lists and history send. setUp installs packages for one device serial,
 * scans them into the icon table and builds the main screen; each test then opens the tab in a
 * mode, starts a package and checks the engine's status, package id, path or sent commands. The
 * engine from getDiagnoseState is kept and read again after stop, restart and exit, so one object
 * is followed through the whole run. Cloud and Bluetooth tests set shared static state; setUp and
 * tearDown put the connector and the cloud flag back.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.renvenix.diagnosemodule.DiagnoseEngine;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.physics.DeviceManager;
import com.renvenix.physics.bluetooth.BluetoothConnector;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.openmatics.manufacturers.ManufacturerFragment;
import com.renvenix.x431pro.openmatics.manufacturers.ServiceFunctionFragment;
import com.renvenix.x431pro.testing.Host;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Map;

import server.StandInServer;

import static com.renvenix.x431pro.activity.diagnose.DevicePackages.diagnose;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
public class DiagnoseActivityTest {

    private Application app;
    private MainActivity main;
    private HomePageActivity home;
    private File eobd;
    private File resetOil;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // With no connector set, starting a diagnosis makes its own; later tests read that new
        // connector's link state and the bytes it sent.
        DeviceManager.getInstance().connector = null;
        // EOBD2 as new as the server's, so that the home page starts it without an update offer; V9.80 is older.
        eobd = DevicePackages.install("ASIA", "EOBD2", "V10.20/LICENSE.DAT", "licence", "V10.20/INI_EN_EOBD2.TXT", "EOBD2",
                "V9.80/LICENSE.DAT", "licence");
        // AUTOSEARCH is the package the cloud test starts; it needs no files beyond the licence
        // and text.
        DevicePackages.install("ASIA", "AUTOSEARCH");
        // RESET is its own area folder, so RESETOIL belongs to the reset list rather than the
        // traditional grid.
        resetOil = DevicePackages.install("RESET", "RESETOIL");
        // The scan must follow the installs, since it reads the device's folders into the icon
        // table as they stand.
        DevicePackages.scan(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tabs are held in the local activity manager under their class name, so the home page is
        // fetched by that id.
        home = (HomePageActivity) main.getLocalActivityManager().getActivity(HomePageActivity.class.getName());
    }

    @After
    public void tearDown() {
        // isCloudDiagnose is static and would leak into the next test if left true.
        DiagnoseConstants.isCloudDiagnose = false;
    }

    private Fragment shown() {
        // Called with a condition that is already true, only for the queued work waitFor lets run
        // before the container is read.
        Host.waitFor(() -> true);
        return diagnose(main).getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    }

    /**
     * Modes used here are "reset" and "traditional"; switching passes the mode in the
     * diagnose_flag extra.
     */
    private void open(String mode) {
        main.switchTab(DiagnoseActivity.class, new Intent().putExtra("diagnose_flag", mode));
        Host.waitFor(() -> true);
    }

    /** Sends what a package list sends on a tap, and waits until the package runs. */
    private DiagnoseEngine start(String packageId) {
        // Note the extra key is "softpackageid", lower-case p, unlike the "softPackageid" of the
        // history broadcast.
        app.sendBroadcast(new Intent("startDiagnoseWithoutSelectVersion").putExtra("softpackageid", packageId));
        DiagnoseEngine engine = diagnose(main).getDiagnoseState();
        // Waits only for running, not for a package id as DevicePackages.runs does.
        Host.waitFor(() -> engine.getDiagnoseStatue() == DiagnoseEngine.STATUS_RUNNING);
        return engine;
    }

    private boolean sent(String action) {
        // Searches every broadcast the application sent during the test, in any order.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void eachHomeEntryOpensItsMode() {
        // Item 1 opens the traditional grid, 2 the reset list, 64 online programming.
        home.handleHomeItem(1);
        assertEquals(DiagnoseFragment.class, shown().getClass());
        home.handleHomeItem(2);
        // Another mode is open: the home page asks first, then the diagnose tab changes mode.
        DevicePackages.confirm();
        assertEquals(ResetFragment.class, shown().getClass());
        // A mode is open again, so item 64 also waits for the confirm dialog.
        home.handleHomeItem(64);
        DevicePackages.confirm();
        assertEquals(OnlineProgrammingFragment.class, shown().getClass());
        // The service-function and vehicle buttons switch fragments without a confirm step.
        home.findViewById(R.id.zf_main_fun_service_fun).performClick();
        assertEquals(ServiceFunctionFragment.class, shown().getClass());
        home.findViewById(R.id.zf_main_fun_vehicle_diagnostics).performClick();
        assertEquals(ManufacturerFragment.class, shown().getClass());
    }

    @Test
    public void eobdStartsItsPackageAtOnceAndExitGoesHome() {
        home.findViewById(R.id.zf_main_fun_eobd).performClick();
        // The diagnose tab may not exist yet right after the click, so it is checked for null
        // before its engine.
        Host.waitFor(() -> diagnose(main) != null
                && diagnose(main).getDiagnoseState().getDiagnoseStatue() == DiagnoseEngine.STATUS_RUNNING);
        DiagnoseEngine engine = diagnose(main).getDiagnoseState();
        assertEquals("EOBD2", engine.getPackageId());
        // EOBD2 has V10.20, V10.00 and V9.80 folders; the info line shows V10.20, the newest, with
        // the package's display name and the serial.
        assertEquals(app.getString(R.string.diagnose_running_info, app.getString(R.string.EOBD2), "V10.20",
                DevicePackages.SERIAL), ((TextView) diagnose(main).findViewById(R.id.tv_diagnose_info)).getText().toString());
        diagnose(main).findViewById(R.id.btn_diagnose_exit).performClick();
        assertEquals(DiagnoseEngine.STATUS_STOPPED, engine.getDiagnoseStatue());
        // Exit of a running diagnosis stops the engine and makes the home page the current tab.
        assertEquals(HomePageActivity.class.getName(), main.getLocalActivityManager().getCurrentId());
    }

    @Test
    public void stopExitAndRestartKeepTheListOfTheMode() {
        open("reset");
        DiagnoseEngine engine = start("RESETOIL");
        // RESETOIL holds only V10.00, so the engine's path is that folder inside the package.
        assertEquals(new File(resetOil, "V10.00").getPath(), engine.getPath());
        assertTrue(DeviceManager.getInstance().connector.isConnected());
        // Kept to show that after exit the list is a new fragment, not this one.
        Fragment list = shown();
        diagnose(main).findViewById(R.id.btn_diagnose_stop).performClick();
        assertEquals(DiagnoseEngine.STATUS_STOPPED, engine.getDiagnoseStatue());
        // Exit of a stopped diagnosis offers to run it again.
        diagnose(main).findViewById(R.id.btn_diagnose_exit).performClick();
        ((BaseOptionDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // The confirm restarts the same engine object on the same package.
        Host.waitFor(() -> engine.getDiagnoseStatue() == DiagnoseEngine.STATUS_RUNNING);
        assertEquals("RESETOIL", engine.getPackageId());
        diagnose(main).findViewById(R.id.btn_diagnose_exit).performClick();
        assertEquals(DiagnoseEngine.STATUS_STOPPED, engine.getDiagnoseStatue());
        assertEquals(ResetFragment.class, shown().getClass());
        // Same class, different instance: exit rebuilds the list of the mode.
        assertNotSame(list, shown());
    }

    @Test
    public void aRecordedDiagnosisRunsItsPathAgain() {
        open("traditional");
        // The path names V10.00 although V10.20 is newer, so the run follows the recorded path
        // rather than the newest version.
        app.sendBroadcast(new Intent("HISTORY_DIAG").putExtra("path", new File(eobd, "V10.00").getPath())
                .putExtra("softPackageid", "EOBD2").putExtra("softVersion", "V10.00").putExtra("carName", "EOBD")
                .putExtra("serialNo", DevicePackages.SERIAL));
        DiagnoseEngine engine = diagnose(main).getDiagnoseState();
        Host.waitFor(() -> engine.getDiagnoseStatue() == DiagnoseEngine.STATUS_RUNNING);
        // isHistoryDiagnose is a static flag the history start sets.
        assertTrue(DiagnoseActivity.isHistoryDiagnose);
        assertEquals("EOBD2", engine.getPackageId());
    }

    @Test
    public void cancellingTheConnectionSendsTheCancelCommand() {
        open("reset");
        app.sendBroadcast(new Intent("startDiagnoseWithoutSelectVersion").putExtra("softpackageid", "RESETOIL"));
        // Only the broadcast runs: the user cancels while the interface connects.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        progress.cancel();
        Host.waitFor(() -> true);
        // The first command the connector got after the cancel is these three bytes.
        assertArrayEquals(new byte[]{0x74, (byte) 0xff, 3}, DeviceManager.getInstance().connector.getSent().get(0));
        assertEquals(DiagnoseEngine.STATUS_STOPPED, diagnose(main).getDiagnoseState().getDiagnoseStatue());
    }

    @Test
    public void theBluetoothInterfaceGetsTheSavedAddressAndAFailedLinkIsOfferedAgain() {
        BluetoothConnector bluetooth = new BluetoothConnector();
        DeviceManager.getInstance().connector = bluetooth;
        PreferencesManager prefs = PreferencesManager.getInstance(app);
        // A name other than the serial makes the first link fail, which brings up the retry
        // dialog.
        prefs.putString("bluetooth_name", "another device");
        prefs.putString("bluetooth_address", "00:11:22:33:44:55");
        open("reset");
        app.sendBroadcast(new Intent("startDiagnoseWithoutSelectVersion").putExtra("softpackageid", "RESETOIL"));
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(bluetooth.isConnected());
        // The name matches the serial before the retry, so the second attempt links.
        prefs.putString("bluetooth_name", DevicePackages.SERIAL);
        DevicePackages.confirm();
        Host.waitFor(() -> diagnose(main).getDiagnoseState().getDiagnoseStatue() == DiagnoseEngine.STATUS_RUNNING);
        // The connector receives the saved address, not one found by searching.
        assertEquals("00:11:22:33:44:55", bluetooth.getAddress());
        assertTrue(bluetooth.isConnected());
    }

    @Test
    public void aCloudDiagnosisAnswersTheCloudScreenAndUploadsItsRecord() {
        DiagnoseConstants.isCloudDiagnose = true;
        open("traditional");
        // The tab answers this broadcast with CONNECT_DRIVER_OK, checked next.
        app.sendBroadcast(new Intent("CONNECT_DRIVER_FOR_CLOUD"));
        Host.waitFor(() -> sent("CONNECT_DRIVER_OK"));
        // The VIN is set before the start so the cloud broadcasts that follow can carry it.
        DiagnoseInfo.getInstance().setVin("WDB12345678901234");
        DiagnoseEngine engine = start("AUTOSEARCH");
        assertTrue(sent("CLOUD_GET_VIN_INFO"));
        assertTrue(sent("VIN_CAR_ARRAY"));
        // Records wait for Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is made a connected Wi-Fi one before exit, since records are uploaded
        // only then.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        diagnose(main).findViewById(R.id.btn_diagnose_exit).performClick();
        Host.waitFor(() -> sent("UPLOADRECORD_OK"));
        // The record for this run is the last one the server's cloud has stored.
        Map<String, Object> record = StandInServer.get().cloud().records().get(StandInServer.get().cloud().records().size() - 1);
        assertEquals("WDB12345678901234", record.get("vin"));
        assertEquals(DiagnoseEngine.STATUS_STOPPED, engine.getDiagnoseStatue());
    }
}
