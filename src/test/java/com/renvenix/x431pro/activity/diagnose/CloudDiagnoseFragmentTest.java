/*
 * Robolectric tests for CloudDiagnoseFragment inside MainActivity's diagnose tab, run against
 * StandInServer: records are posted, a plate is scanned, and the header, page label and
 * vehicleList are checked. openCloudScreen resets the statics of the fragment and
 * DiagnoseConstants, signs in, grants storage and installs the scanner package, and only then
 * builds MainActivity and clicks into the tab. scan() first calls later() so the go-to-cloud click
 * is not dropped as a fast repeat, then waits for the scanner launch and sends its result back.
 * Between clicks the tests change the network type, login preferences and installed packages to
 * pick which branch the screen takes.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.DiagnoseEngine;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.physics.DeviceManager;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.login.LoginDialog;
import com.renvenix.x431pro.module.cloud.api.CloudApi;
import com.renvenix.x431pro.module.cloud.model.UploadRequestBuilder;
import com.renvenix.x431pro.module.cloud.model.VehicleUploadParams;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.module.history.upload.HistoryUploadDb;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.renvenix.x431pro.utils.image.BitmapUtils;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;
import com.renvenix.x431pro.widget.dialog.MessageDialog;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud diagnosis screen in the diagnose tab, against the stand-in cloud service. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
public class CloudDiagnoseFragmentTest {

    /**
     * Used as both serialNo and carSerialNo, and as the device directory under PathUtils' root in
     * install().
     */
    static final String SERIAL = "985690000777";

    private DiagnoseActivity diagnose;
    private CloudDiagnoseFragment cloud;

    @Before
    public void setUp() {
        // Each test gets a freshly built screen. cloud is found by the fragment's class-name tag.
        diagnose = openCloudScreen();
        cloud = cloudScreen(diagnose);
    }

    /**
     * Signed in, with a car interface and the scanner app; opens the diagnose tab as its button
     * does (its default screen is the cloud one). The screen's statics outlive a test: reset.
     */
    public static DiagnoseActivity openCloudScreen() {
        Host.prepare();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PreferencesManager prefs = PreferencesManager.getInstance(app);
        prefs.putString("login_state", "1");
        prefs.putString("user_id", "cloud-user");
        prefs.putString("serialNo", SERIAL);
        prefs.putString("carSerialNo", SERIAL);
        prefs.putBoolean("is_show_diaglog_tip", false);
        // Storage is granted, so the home page asks for nothing: the only screen started for a result is the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Read VIN and plate are cleared, and cloud mode is turned on so the tab opens on the
        // cloud screen.
        DiagnoseConstants.LICENSEPLATE = DiagnoseConstants.READ_VIN = "";
        DiagnoseConstants.isCloudDiagnose = CloudDiagnoseFragment.scanResultReady = CloudDiagnoseFragment.isTraditionalSwitch = false;
        CloudDiagnoseFragment.cloudModeActive = true;
        CloudDiagnoseFragment.plateBitmap = null;
        DiagnoseInfo.getInstance().clear();
        // Clearing connector leaves no interface connection carried over from an earlier test.
        DeviceManager.getInstance().connector = null;
        CloudDiagnoseFragment.carBrand = CloudDiagnoseFragment.carModel = CloudDiagnoseFragment.carYear = CloudDiagnoseFragment.carVin = "";
        // A bare PackageInfo with the scanner's package name is enough for the shadow package
        // manager to list it. missingScannerAppAsksToInstallIt removes it again.
        PackageInfo scanner = new PackageInfo();
        scanner.packageName = "com.renvenix.x431pro.scanner";
        shadowOf(app.getPackageManager()).installPackage(scanner);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tip preference is false, so the diagnose button opens the tab directly without the
        // option dialog. The child is then fetched by its class-name id.
        main.findViewById(R.id.btn_diagnose).performClick();
        ShadowLooper.idleMainLooper();
        return (DiagnoseActivity) main.getLocalActivityManager().getActivity(DiagnoseActivity.class.getName());
    }

    static CloudDiagnoseFragment cloudScreen(DiagnoseActivity activity) {
        return (CloudDiagnoseFragment) activity.getFragmentManager().findFragmentByTag(CloudDiagnoseFragment.class.getName());
    }

    public static VehicleInfo record(String plate, String vin, String make) {
        VehicleInfo info = new VehicleInfo();
        info.setLicenseNumber(plate);
        info.setVIN(vin);
        info.setMark(make);
        return info;
    }

    /** Posts a record as another device's CloudApi does; faultCode replaces the built fault-code JSON. */
    public static void post(VehicleInfo info, String plateImageUrl, String faultCode) {
        // The other builder fields are given null or 0. A non-null faultCode replaces the fault
        // code the builder made. The upload must answer with code 0.
        VehicleUploadParams params = UploadRequestBuilder.buildRequest(info, null, null, plateImageUrl, 0, null);
        if (faultCode != null) {
            params.setFault_code(faultCode);
        }
        assertEquals(0, new CloudApi(RuntimeEnvironment.getApplication()).uploadVehicleInfo(params).getCode());
    }

    /** Goes to the cloud: the interface connects, the scanner app opens and its answer reaches the host. */
    public static void scan(DiagnoseActivity activity, int resultCode, Intent answer) {
        later();
        activity.findViewById(R.id.btn_goto_cloud).performClick();
        // The scanner starts only after the interface connects, so the test polls until the launch
        // is recorded.
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        // The intent's text is the failure message, so a wrong request code shows what was started
        // instead.
        assertEquals(scanner.intent.toString(), 0x301, scanner.requestCode);
        assertEquals("com.renvenix.x431pro.scanner", scanner.intent.getComponent().getPackageName());
        // receiveResult delivers resultCode and answer as the scanner's reply. For a cancelled
        // scan the answer is null.
        shadowOf(activity).receiveResult(scanner.intent, resultCode, answer);
    }

    public static void scan(DiagnoseActivity activity, String plate) {
        // The plate text travels in the "result" extra, with no photo path.
        scan(activity, Activity.RESULT_OK, new Intent().putExtra("result", plate));
    }

    /** Marks the package installed for the device, with its version directory. */
    public static void install(String packageId) {
        File dir = new File(PathUtils.getRootPath(), SERIAL + "/Diagnostic/Vehicles/" + packageId);
        // mkdirs must create the V10.00 folder, so installing the same package id twice in one
        // test fails here.
        assertTrue(new File(dir, "V10.00").mkdirs());
        CarIcon icon = new CarIcon();
        icon.setSoftPackageId(packageId);
        icon.setName(packageId);
        icon.setSerialNo(SERIAL);
        icon.setIsDownload(true);
        icon.setVehiclePath(dir.getPath());
        icon.setMaxversion("V10.00");
        icon.setVersionlist("V10.00");
        // The row ties the package to SERIAL, marked downloaded, with its vehicle path and V10.00
        // as its only and highest version.
        CarIconManager.getInstance(RuntimeEnvironment.getApplication()).carIconDao.insert(icon);
    }

    /** Lets the clock pass the screens' fast-click windows. */
    public static void later() {
        // Advancing the looper clock 4 seconds runs posted tasks and moves the clock past the
        // screens' click intervals.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    private String text(int id) {
        return ((TextView) diagnose.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        diagnose.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void network(int type) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A negative type clears the active network, so the app sees no connection. Any other type
        // becomes an active, connected NetworkInfo of that type.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A blank RGB PNG of the given size. Its width lets a test tell which image the screen loaded.
     */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private String currentTab() {
        // The host's current child, given by class name, shows which tab is on top.
        return ((MainActivity) diagnose.getParent()).getLocalActivityManager().getCurrentActivity().getClass().getName();
    }

    @Test
    public void scannedPlateFillsTheHeaderAndPagesItsRecords() throws Exception {
        File photo = File.createTempFile("plate", ".png");
        photo.deleteOnExit();
        Files.write(photo.toPath(), png(40, 20));
        // The first photo, 40 by 20, is uploaded, and its URL goes on the seven CLD-A1 records.
        String imageUrl = new CloudApi(RuntimeEnvironment.getApplication()).uploadPlateImage(photo.getPath()).getData().getUrl();
        // Seven CLD-A1 records at six per page give pages (1/2) and (2/2) with six and one
        // records. CLD-B1 is another plate and must not appear.
        for (int i = 1; i <= 7; i++) {
            post(record("CLD-A1", "VINA1", "Make" + i), imageUrl, null);
        }
        post(record("CLD-B1", "VINB1", "Other"), "", null);
        // The local file becomes 440 wide, so the 40-wide image waited for below can only be the
        // one from the URL.
        Files.write(photo.toPath(), png(440, 300));

        scan(diagnose, Activity.RESULT_OK, new Intent().putExtra("result", "CLD-A1").putExtra("resultPath", photo.getPath()));
        Host.waitFor(() -> cloud.vehicleList.size() == 6);
        assertEquals("(1/2)", text(R.id.tv_page));
        // Newest first: Make7 was posted last and heads page one.
        assertEquals("Make7", cloud.vehicleList.get(0).getMark());
        assertEquals(cloud.plateLabel + "CLD-A1", text(R.id.tv_carlisense));
        assertEquals(cloud.vinLabel + "VINA1", text(R.id.tv_carvin));
        // The scanned photo's path is stored under the plate in the cloud_info preferences.
        assertEquals(photo.getPath(), diagnose.getSharedPreferences("cloud_info", 0).getString("CLD-A1", ""));
        Host.waitFor(() -> cloud.carImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cloud.carImage.getDrawable()).getBitmap().getWidth() == 40);

        click(R.id.btn_next_page);
        Host.waitFor(() -> cloud.vehicleList.size() == 1);
        assertEquals("(2/2)", text(R.id.tv_page));
        // Make1, posted first, is the only record on page two.
        assertEquals("Make1", cloud.vehicleList.get(0).getMark());
        click(R.id.btn_pre_page);
        Host.waitFor(() -> cloud.vehicleList.size() == 6);
        assertEquals("(1/2)", text(R.id.tv_page));

        // An eighth record is posted. A drag 100 dp downward on the grid then reloads page one, so
        // Make8 comes to the top and the count stays at two pages.
        post(record("CLD-A1", "VINA1", "Make8"), imageUrl, null);
        later();
        View grid = diagnose.findViewById(R.id.history_lisense_gridview);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 10 + 100 * grid.getResources().getDisplayMetrics().density, 0));
        Host.waitFor(() -> "Make8".equals(cloud.vehicleList.get(0).getMark()));
        assertEquals("(1/2)", text(R.id.tv_page));

        // The plate photo's rescale to 220 px wide: a photo of that width comes back usable.
        Files.write(photo.toPath(), png(220, 150));
        // scaleBitmap on a 220-wide photo must return a bitmap that is not recycled.
        assertFalse(BitmapUtils.scaleBitmap(BitmapUtils.loadBitmapFromPath(photo.getPath())).isRecycled());

        // A page request that fails empties the grid with the list.
        StandInServer.get().stop();
        // The failed request must empty vehicleList, and getCount shows the grid's adapter was
        // emptied with it.
        click(R.id.btn_next_page);
        Host.waitFor(() -> cloud.vehicleList.isEmpty());
        assertEquals(0, ((GridView) grid).getCount());
    }

    @Test
    public void recordTimesReadMidnightAsAmAndNoonAsPm() {
        for (int hour : new int[]{0, 12}) {
            Map<String, String> form = new HashMap<String, String>();
            form.put("plate_num", "CLD-F1");
            // test_time is sent in epoch seconds, hence the division of milliseconds by 1000.
            form.put("test_time", String.valueOf(new GregorianCalendar(2024, 0, 15, hour, 30).getTimeInMillis() / 1000));
            StandInServer.get().cloud().addRecord(form);
        }
        scan(diagnose, "CLD-F1");
        // Hour 12 is later, so it is listed first. On a 12-hour clock both hours read 12, told
        // apart only by PM and AM.
        Host.waitFor(() -> cloud.vehicleList.size() == 2);
        assertEquals("2024-01-15 12:30PM", cloud.vehicleList.get(0).getTimeStamp());
        assertEquals("2024-01-15 12:30AM", cloud.vehicleList.get(1).getTimeStamp());
    }

    @Test
    public void cancelledScanGoesBackToTheHomeTab() {
        // A cancelled scan turns cloud mode off and switches the host back to the home tab.
        scan(diagnose, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(HomePageActivity.class.getName(), currentTab());
        assertFalse(DiagnoseConstants.isCloudDiagnose);
    }

    @Test
    public void backInCloudDiagnosisOffersToLeaveForTheHomeTab() {
        // onKeyDown is called on the diagnose activity itself, not through the host's window. The
        // popup's confirm then leaves cloud mode, like a cancelled scan does.
        diagnose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ItemClickPopup popup = (ItemClickPopup) ShadowDialog.getLatestDialog();
        assertEquals(diagnose.getString(R.string.diagnose_exit_cloud_tip), popup.messageView.getText().toString());
        popup.confirmButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HomePageActivity.class.getName(), currentTab());
        assertFalse(DiagnoseConstants.isCloudDiagnose);
    }

    @Test
    public void missingScannerAppAsksToInstallIt() {
        // With the scanner package gone, go-to-cloud shows an install prompt instead of a launch.
        // The prompt appears only after the connection, hence the wait.
        shadowOf(diagnose.getPackageManager()).removePackage("com.renvenix.x431pro.scanner");
        later();
        click(R.id.btn_goto_cloud);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(diagnose.getString(R.string.need_install_scanapk), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HomePageActivity.class.getName(), currentTab());
        assertFalse(DiagnoseConstants.isCloudDiagnose);
    }

    @Test
    public void sixRecordsMakeOnePageAndNoneMakeNoPage() {
        // Exactly six records fill a single page, so next-page leaves the label at (1/1).
        for (int i = 0; i < 6; i++) {
            post(record("CLD-C1", "VINC1", "Make"), "", null);
        }
        scan(diagnose, "CLD-C1");
        Host.waitFor(() -> cloud.vehicleList.size() == 6);
        assertEquals("(1/1)", text(R.id.tv_page));
        click(R.id.btn_next_page);
        assertEquals("(1/1)", text(R.id.tv_page));

        // A plate with no records shows (-/-), and next-page changes nothing.
        scan(diagnose, "CLD-C0");
        Host.waitFor(() -> "(-/-)".equals(text(R.id.tv_page)));
        click(R.id.btn_next_page);
        assertEquals("(-/-)", text(R.id.tv_page));
    }

    @Test
    public void loginChecksRunInOrder() {
        PreferencesManager prefs = PreferencesManager.getInstance(diagnose);
        // With no active network, the first check only shows the network_error toast.
        network(-1);
        click(R.id.btn_next_page);
        assertEquals(diagnose.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        network(ConnectivityManager.TYPE_MOBILE);
        // With a network and isconflict set, a MessageDialog comes first, and confirming it opens
        // a LoginDialog showing login_tip.
        prefs.putBoolean("isconflict", true);
        click(R.id.btn_next_page);
        MessageDialog conflict = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(conflict.isShowing());
        conflict.confirmButton.performClick();
        LoginDialog login = (LoginDialog) ShadowDialog.getLatestDialog();
        assertEquals(diagnose.getString(R.string.login_tip), login.messageView.getText().toString());

        prefs.putBoolean("isconflict", false);
        // A login_state other than "1" opens a new LoginDialog, not the one kept from before.
        prefs.putString("login_state", "0");
        click(R.id.btn_next_page);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog() != login);

        prefs.putString("login_state", "1");
        prefs.putString("user_id", "");
        // Reset so the toast read next can only come from this click.
        ShadowToast.reset();
        click(R.id.btn_next_page);
        assertEquals(diagnose.getString(R.string.login_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reDiagnoseRunsAutosearchAndItsAnswersAddTheVinsRecords() {
        // A record of the VIN that the service holds without a plate number.
        StandInServer.get().cloud().addRecord(Collections.singletonMap("vin", "VIND1"));
        // Two records match the scanned plate CLD-D1, so the list starts with two. CLD-D2 shares
        // the VIN but not the plate.
        post(record("CLD-D1", "VIND1", "Make"), "", null);
        post(record("CLD-D1", "VIND1", "Make"), "", null);
        post(record("CLD-D2", "VIND1", "Other"), "", null);
        scan(diagnose, "CLD-D1");
        Host.waitFor(() -> cloud.vehicleList.size() == 2);

        later();
        click(R.id.re_diagnose);
        // Without the AUTOSEARCH package installed, re-diagnose only shows a toast ending in
        // software_not_download.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(diagnose.getString(R.string.software_not_download)));

        install("AUTOSEARCH");
        // With AUTOSEARCH installed and VIND1 as the read VIN, re-diagnose runs AUTOSEARCH. The
        // VIN's records then raise the list from two to four, with CLD-D2 third, and the header
        // shows the VIN.
        DiagnoseInfo.getInstance().setVin("VIND1");
        later();
        click(R.id.re_diagnose);
        Host.waitFor(() -> cloud.vehicleList.size() == 4);
        assertEquals("AUTOSEARCH", diagnose.getDiagnoseState().getPackageId());
        assertEquals("CLD-D2", cloud.vehicleList.get(2).getLicenseNumber());
        assertEquals(cloud.vinLabel + "VIND1", text(R.id.tv_carvin));
        // The vehicle gave no make, model or year.
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(diagnose.getString(R.string.get_carinfo_failed), shadowOf(failed).getMessage().toString());
    }

    @Test
    public void endedCloudDiagnosisWaitsForWifiThenItsLatestRecordIsUploaded() {
        install("AUTOSEARCH");
        DiagnoseInfo.getInstance().setVin("VINE1");
        scan(diagnose, "CLD-E1");
        HistoryUploadDb queue = HistoryUploadDb.getInstance(diagnose);
        // Two rounds: first on mobile data, then on Wi-Fi. Each round starts diagnosis, waits
        // until it runs, exits, and waits for the queue's latest record to leave priority -1.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            network(type);
            later();
            click(R.id.re_diagnose);
            Host.waitFor(() -> diagnose.getDiagnoseState().getDiagnoseStatue() == DiagnoseEngine.STATUS_RUNNING);
            later();
            click(R.id.btn_diagnose_exit);
            Host.waitFor(() -> queue.queryLatestRecord().priority != -1);
        }
        // The screen is looked up again after the rounds rather than reusing the one from setUp.
        CloudDiagnoseFragment shown = cloudScreen(diagnose);
        Host.waitFor(() -> shown.vehicleList.size() == 1);
        assertEquals("VINE1", shown.vehicleList.get(0).getVIN());
        // Only one CLD-E1 record reaches the service, and the queue's latest record ends at
        // priority 1.
        assertEquals(1, StandInServer.get().cloud().records().stream().filter(r -> "CLD-E1".equals(r.get("plate_num"))).count());
        assertEquals(1, queue.queryLatestRecord().priority);
    }
}
