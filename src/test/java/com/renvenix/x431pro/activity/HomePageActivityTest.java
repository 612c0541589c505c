/*
 * Each test sets login, user and country preferences, starts MainActivity with a chosen serial,
 * and takes the home page as the current tab of its LocalActivityManager. The test then presses
 * buttons or grid items and checks which tab, activity, dialog, toast or broadcast follows. Grid
 * items are found by their type flag, not by position. A local server started in setUp answers the
 * page's network requests, and tests whose result depends on an answer poll with Host.waitFor
 * until it has arrived. tearDown takes the main screen through pause, stop and destroy.
 */
package com.renvenix.x431pro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.GridView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.im.IMActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.home.HomeCustomActivity;
import com.renvenix.x431pro.activity.home.HomeItemConfig;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.pay.PlaceOrderActivity;
import com.renvenix.x431pro.activity.pay.dialog.PurchaseDialog;
import com.renvenix.x431pro.activity.repairhelp.RepairHelpActivity;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.activity.specialtools.SpecialToolsActivity;
import com.renvenix.x431pro.activity.tools.ToolsActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.renvenix.x431pro.module.order.model.CyUserResponse;
import com.renvenix.x431pro.module.order.model.CyUserResult;
import com.renvenix.x431pro.module.order.service.OrderService;
import com.renvenix.x431pro.openmatics.ZFActivateDeviceActivity;
import com.renvenix.x431pro.openmatics.ZFCoverageActivity;
import com.renvenix.x431pro.openmatics.ZFSoftwareInfoActivity;
import com.renvenix.x431pro.openmatics.cache.UploadCache;
import com.renvenix.x431pro.openmatics.manufacturers.ManufacturerFragment;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.PathUtils;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import server.StandInServer;
import server.Uploads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab inside the main screen, logged in unless a test says otherwise. HomePageActivity
 * loads the licence library, so these tests begin behind that load (DESIGN §6).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
public class HomePageActivityTest {

    private Application app;
    private PreferencesManager prefs;
    private StandInServer server;
    /**
     * Kept so tearDown can take the same screen through pause, stop and destroy.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private HomePageActivity home;

    @Before
    public void setUp() {
        Host.prepare();
        // These mode flags are static fields, so they are cleared here before every test, and no
        // diagnose mode counts as entered at start.
        DiagnoseConstants.isEnterTraditionalDiagnose = false;
        DiagnoseConstants.isEnterResetDiagnose = false;
        DiagnoseConstants.isEnterOnlineProgramming = false;
        // The server is started before any screen exists, so the page's first requests already
        // find it.
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferencesManager.getInstance(app);
        // "1" means logged in; itemChecksComeBeforeTheirScreens writes "0" before start to test
        // the logged-out path.
        prefs.putString("login_state", "1");
        prefs.putString("user_id", "home-user");
        prefs.putString("current_country", "CN");
    }

    /** The main screen as the login starts it, with the device's serial ("" for none). */
    private void start(String serial) {
        // Written before the activity is built so the home page sees this serial while it starts;
        // "" means no device.
        prefs.putString("serialNo", serial);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // Right after setup the home page is the current tab.
        home = (HomePageActivity) tab();
    }

    /** The main screen closes with the test: answers its requests get later are dropped, as for any closed screen. */
    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private Activity tab() {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    private void press(int flag) {
        // Walks the adapter's items and clicks the first whose type equals the flag, so the grid
        // order does not matter; if no item carries the flag the test fails.
        GridView grid = (GridView) home.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getCount(); i++) {
            if (home.homeAdapter.getHomeItem(i).type == flag) {
                // Position and id are both i; the looper is idled so the click's posted work runs
                // before the caller checks.
                grid.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no home item " + flag);
    }

    private boolean shows(int flag) {
        // items is keyed by flag, and a null entry means the item is not on the grid.
        return home.homeAdapter.items.get(flag) != null;
    }

    private Intent started() {
        // Idling first lets posted starts run before the next started intent is read from the
        // application.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private String toast() {
        // Idling first lets a posted toast appear before its text is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertTab(Class<?> cls, String diagnoseFlag) {
        assertEquals(cls, tab().getClass());
        // Screens opened without a diagnose mode carry no diagnose_flag, so null is expected for
        // them.
        assertEquals(diagnoseFlag, tab().getIntent().getStringExtra("diagnose_flag"));
    }

    private void confirm(boolean yes) {
        // The latest alert dialog's positive button for yes and its negative button for no, then
        // the looper is idled.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        start("985690000501");
        // The service button opens the diagnose tab in "zf_reset" mode, and the vehicle
        // diagnostics button opens it in "zf_manufacturers" mode.
        home.findViewById(R.id.zf_main_fun_service_fun).performClick();
        assertTab(DiagnoseActivity.class, "zf_reset");
        main.selectTab(R.id.btn_home);
        home.findViewById(R.id.zf_main_fun_vehicle_diagnostics).performClick();
        assertTab(DiagnoseActivity.class, "zf_manufacturers");
        // Its list loads in the background: the answer is this test's, not the next one's.
        Object list = tab().getFragmentManager().findFragmentByTag(ManufacturerFragment.class.getName());
        // Waits until the manufacturer list has set its adapter, so the background answer lands
        // during this test.
        Host.waitFor(() -> ReflectionHelpers.getField(list, "asiaAdapter") != null);
        home.findViewById(R.id.zf_main_fun_settings).performClick();
        // The settings and coverage buttons start their own activities instead of switching tabs.
        assertEquals(MineActivity.class.getName(), started().getComponent().getClassName());
        home.findViewById(R.id.zf_main_fun_converage).performClick();
        assertEquals(ZFCoverageActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void gridItemsOpenTheirTabsAndPages() throws Exception {
        start("985690000502");
        // Pairs of grid flag and tab class; each of these items opens its class as a tab with no
        // diagnose_flag.
        Object[][] tabs = {{4, UpgradeActivity.class}, {16, RepairHelpActivity.class}, {32, MineActivity.class},
                {256, ToolsActivity.class}, {512, IMActivity.class}, {1024, SettingActivity.class},
                {134217728, SpecialToolsActivity.class}, {268435456, PlaceOrderActivity.class},
                {1073741824, HomeCustomActivity.class}};
        for (Object[] t : tabs) {
            press((Integer) t[0]);
            assertTab((Class<?>) t[1], null);
            // Back to the home tab so the next press finds the grid.
            main.selectTab(R.id.btn_home);
        }
        // Flags 2048 and 8388608 start a view of a web address instead of a tab.
        press(2048);
        assertEquals(Uri.parse("http://cars.example"), started().getData());
        press(8388608);
        assertEquals(Uri.parse("http://www.portal.example/"), started().getData());
        press(16384);
        // With no help file present, item 16384 only shows help_not_found.
        assertEquals(app.getString(R.string.help_not_found), toast());
        // A present help document opens through the app's FileProvider, as a device's file-URI check requires.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeath().build());
        try {
            // Writes a minimal PDF under the base directory at help/help_16384.pdf, a name that
            // includes the item's flag; the VM policy set above penalises a file URI with death,
            // so the content-scheme assertions are reached only when the app shares a content URI.
            Files.write(new File(PathUtils.getBaseDir(), "help/help_16384.pdf").toPath(), "%PDF-1.4".getBytes());
            press(16384);
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("content", view.getData().getScheme());
            assertEquals("application/pdf", view.getType());
        } finally {
            // Restored in finally so the strict policy does not reach later tests.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
    }

    @Test
    public void diagnoseItemsAskBeforeLeavingAnotherMode() {
        start("985690000503");
        // With no other mode active, flag 1 opens the traditional diagnose tab at once.
        press(1);
        assertTab(DiagnoseActivity.class, "traditional");
        main.selectTab(R.id.btn_home);
        String[][] modes = {{"2", "reset"}, {"64", "online_programming"}};
        // Each mode is first pressed while another mode is active: the home tab stays current and
        // asks, and confirming broadcasts one exit that carries the pressed mode's flag; the next
        // press then opens its tab.
        for (String[] mode : modes) {
            press(Integer.parseInt(mode[0]));
            assertSame(home, tab());
            assertEquals(app.getString(R.string.custom_diaglog_title), latestDialogTitle());
            // Earlier broadcasts are cleared so only those that follow the confirm are counted.
            shadowOf(app).clearBroadcastIntents();
            confirm(true);
            // The home page's own requests may broadcast their answers meanwhile.
            List<Intent> exits = shadowOf(app).getBroadcastIntents().stream()
                    .filter(i -> "com.renvenix.diagnose.exit".equals(i.getAction())).collect(Collectors.toList());
            // After filtering by action, exactly one exit broadcast must remain.
            assertEquals(1, exits.size());
            assertEquals(mode[1], exits.get(0).getStringExtra("diagnose_flag"));
            press(Integer.parseInt(mode[0]));
            assertTab(DiagnoseActivity.class, mode[1]);
            main.selectTab(R.id.btn_home);
        }
    }

    @Test
    public void itemChecksComeBeforeTheirScreens() {
        // Logged out and with no serial, so every check on the items below can fail.
        prefs.putString("login_state", "0");
        start("");
        press(8);
        // Both flag 8 and flag 128 first require a login and show login_tip.
        assertEquals(app.getString(R.string.login_tip), toast());
        // Cleared so the next check reads a new toast.
        ShadowToast.reset();
        press(128);
        assertEquals(app.getString(R.string.login_tip), toast());
        prefs.putString("login_state", "1");
        prefs.putString("current_country", "DE");
        // Once logged in, flag 128 rejects the country DE with feature_nonsupport before it looks
        // at the device.
        press(128);
        assertEquals(app.getString(R.string.feature_nonsupport), toast());
        prefs.putString("current_country", "CN");
        press(128);
        // In CN and without a serial, it stops at the missing connector.
        assertEquals(app.getString(R.string.txt_no_connector), toast());
        // Logged in, flag 8 shows a popup whose confirm button opens the feedback tab.
        press(8);
        ((BaseOptionDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        assertTab(FeedbackActivity.class, null);
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        start("985690000504");
        // Back is delivered to the home page itself, which asks with the exit dialog.
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.common_exit_dialog_title), latestDialogTitle());
        // Confirming finishes the whole main screen, not just the tab.
        confirm(true);
        assertTrue(main.isFinishing());
    }

    @Test
    public void removingAToolAppTakesItsItemOff() {
        // Installing the package makes item 1048576 start that package's BatteryTestActivity.
        PackageInfo battery = new PackageInfo();
        battery.packageName = "com.renvenix.batterytest";
        shadowOf(app.getPackageManager()).installPackage(battery);
        start("985690000505");
        press(1048576);
        assertEquals("com.renvenix.batterytest.BatteryTestActivity", started().getComponent().getClassName());
        // The removal broadcast takes the item off the grid and out of the stored flags, while
        // other items such as 8388608 stay.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.renvenix.batterytest")));
        ShadowLooper.idleMainLooper();
        assertFalse(shows(1048576));
        assertFalse(HomeItemConfig.hasFlag(HomeItemConfig.getFlags(app), 1048576));
        assertTrue(shows(8388608));
    }

    private void pressEobdOnceTheServerListIsIn() {
        // softList is filled from the server's answer, so the button is pressed only after it has
        // arrived.
        Host.waitFor(() -> ReflectionHelpers.getField(home, "softList") != null);
        home.findViewById(R.id.zf_main_fun_eobd).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eobdWithoutSerialOffersTheActivation() {
        start("");
        // With no serial, the EOBD button shows txt_no_connector, and the popup's confirm opens
        // device activation from the main screen for a result with request code 100.
        home.findViewById(R.id.zf_main_fun_eobd).performClick();
        BaseOptionDialog popup = (BaseOptionDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.txt_no_connector), popup.messageView.getText().toString());
        popup.confirmButton.performClick();
        Intent next = started();
        assertEquals(ZFActivateDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void eobdWithoutEobd2OpensItsSoftwarePage() {
        // A serial without a downloaded EOBD2 goes to its software page, with softPackageId EOBD2
        // and from set to true.
        start("985690000506");
        home.findViewById(R.id.zf_main_fun_eobd).performClick();
        Intent next = started();
        assertEquals(ZFSoftwareInfoActivity.class.getName(), next.getComponent().getClassName());
        Bundle bundle = next.getBundleExtra("bundle");
        assertEquals("EOBD2", bundle.getString("softPackageId"));
        assertTrue(bundle.getBoolean("from"));
    }

    @Test
    public void eobdWithTheServersVersionDiagnoses() {
        // Host.downloaded records EOBD2 at V10.20 for the serial; that version counts as current,
        // while V10.00 in the next test counts as older than the server's.
        CarIcon icon = Host.downloaded("985690000507", "EOBD2", "V10.20");
        start("985690000507");
        pressEobdOnceTheServerListIsIn();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.zf_go_to_diagnose)));
        Intent intent = tab().getIntent();
        assertTrue(tab() instanceof DiagnoseActivity);
        assertEquals("eztrw_diagnose", intent.getAction());
        assertEquals("zf_eobd", intent.getStringExtra("diagnoseStyle"));
        // The diagnose tab receives the same CarIcon row, matched by id, that Host.downloaded
        // created.
        CarIcon passed = (CarIcon) intent.getBundleExtra("carinfoBundle").getSerializable("caricon");
        assertEquals(icon.getId(), passed.getId());
    }

    @Test
    public void aNewerEobd2OnTheServerOffersItsUpdate() {
        Host.downloaded("985690000508", "EOBD2", "V10.00");
        start("985690000508");
        pressEobdOnceTheServerListIsIn();
        assertEquals(app.getString(R.string.warning), latestDialogTitle());
        // Accepting the update warning opens the software page, while the home tab stays current.
        confirm(true);
        Intent next = started();
        assertEquals(ZFSoftwareInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EOBD2", next.getBundleExtra("bundle").getString("softPackageId"));
        assertSame(home, tab());
        home.findViewById(R.id.zf_main_fun_eobd).performClick();
        // Declining the warning goes on to diagnosis with the older version.
        confirm(false);
        assertTrue(tab() instanceof DiagnoseActivity);
    }

    @Test
    public void theServersUpdateListSetsTheHomeBadge() {
        start("985690000509");
        // The badge on item 4 is set once the server's update list arrives, so it is polled; the
        // expected count is 1.
        Host.waitFor(() -> home.homeAdapter.items.get(4).badge > 0);
        assertEquals(1, home.homeAdapter.items.get(4).badge);
    }

    @Test
    public void aSoftwareListThatCannotBeFetchedIsReported() {
        String serial = "985690000517";
        // The interface package is in place, so the software list is the only package request.
        prefs.putBoolean("downloadbin_file_ok", true);
        assertTrue(new File(PathUtils.getSerialDir(serial) + "Diagnostic/Configure/Download").mkdirs());
        // With the server stopped, the software list request fails and the page reports
        // common_network_error.
        server.stop();
        start(serial);
        Host.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.common_network_error)));
    }

    @Test
    public void theInterfacePackageIsDownloadedUnderItsVersionedName() {
        String serial = "985690000510";
        start(serial);
        // The package is saved under this name in the download directory; the test waits for both
        // the file and the ok flag, then checks that the serial's Download directory exists.
        File zip = new File(PathUtils.getDownloadDir(), "DOWNLOADBIN_ZFSX1_ANDROID_V1_02_EN.zip");
        Host.waitFor(() -> zip.isFile() && prefs.getBoolean("downloadbin_file_ok", false));
        assertTrue(new File(PathUtils.getSerialDir(serial) + "Diagnostic/Configure/Download").isDirectory());
    }

    @Test
    public void cachedUploadsAreSentAgainInOrder() {
        UploadCache cache = UploadCache.getInstance(app);
        // Each entry is "path;body"; the middle one has a body that is not JSON.
        cache.add("usage/home-retry-a;{\"n\":1}");
        cache.add("usage/home-retry-b;not json");
        cache.add("usage/home-retry-c;{\"n\":3}");
        start("985690000511");
        // Waits for c, the last entry, so a and b have both been handled before the uploads are
        // read.
        Host.waitFor(() -> server.uploads().received("/usage/home-retry-c").size() == 1);
        List<String> sent = new ArrayList<String>();
        for (Uploads.Upload u : server.uploads().received("/usage/home-retry-")) {
            sent.add(u.path + " " + u.body);
        }
        // a and c reach the server in cache order, and b is never sent.
        assertEquals("[/usage/home-retry-a {\"n\":1}, /usage/home-retry-c {\"n\":3}]", sent.toString());
        // Only b stays cached, saved as its entry followed by the separator; the entries that were
        // sent are removed.
        Host.waitFor(() -> cache.prefs.getString(cache.saveKey, "").equals("usage/home-retry-b;not json" + cache.separator));
    }

    /** Asks the billing stand-in about the serial through the purchase item's broadcast. */
    private void askBilling(String serial, Integer userType) {
        // null leaves the server's user type for the serial as it is.
        if (userType != null) {
            server.orders().setUserType(serial, userType);
        }
        // Clears dialogs and drains started activities so the wait below sees only what the
        // billing answer produces.
        ShadowDialog.reset();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the billing answer starts counts
        }
        // The broadcast that the purchase item sends.
        app.sendBroadcast(new Intent("enterChangyiInfomation"));
        // Waits for either outcome: a purchase dialog, or a started page.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PurchaseDialog
                || shadowOf(app).peekNextStartedActivity() != null);
    }

    private void assertPaymentPage(String serial) {
        Uri page = started().getData();
        // The payment page is a URL with path /order/pay, carrying the serial and the launchToken
        // preference as query parameters; the token must not be empty.
        assertEquals("/order/pay", page.getPath());
        assertEquals(serial, page.getQueryParameter("serialNo"));
        assertEquals(prefs.getString("launchToken"), page.getQueryParameter("token"));
        assertFalse(page.getQueryParameter("token").isEmpty());
    }

    @Test
    public void aTrialUserIsOfferedTheTrialAndWaitingOpensTheUnpaidOrder() throws Exception {
        String serial = "985690000512";
        // An unpaid order is created on the server before start, and its order number is kept for
        // the check below.
        String order = new OrderService(app).createOrder(serial, "1", "99.0").getCyOrderResult().getLaunchOrderNo();
        start(serial);
        askBilling(serial, null);
        PurchaseDialog dialog = (PurchaseDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.cy_trial_tips), dialog.messageView.getText().toString());
        // The cancel button is labelled cy_trial, and clicking it opens the order tab with the
        // unpaid order's number.
        assertEquals(app.getString(R.string.cy_trial), dialog.cancelButton.getText().toString());
        dialog.cancelButton.performClick();
        Host.waitFor(() -> tab() instanceof PlaceOrderActivity);
        assertEquals(order, tab().getIntent().getStringExtra("LaunchOrderNO"));
    }

    @Test
    public void unpaidOrdersShowOnTheShopBadge() throws Exception {
        String serial = "985690000516";
        new OrderService(app).createOrder(serial, "1", "99.0");
        start(serial);
        // One unpaid order sets the shop badge to 1 and stores 1 as shopStatistics.
        Host.waitFor(() -> home.homeAdapter.items.get(268435456).badge == 1);
        assertEquals(1, prefs.getInt("shopStatistics", 0));
    }

    @Test
    public void buyersAndRenewersGoToThePaymentPage() {
        String serial = "985690000513";
        start(serial);
        // User types 1 and 3 go straight to the payment page, with no dialog.
        for (int userType : new int[] {1, 3}) {
            askBilling(serial, userType);
            assertPaymentPage(serial);
        }
    }

    @Test
    public void expiredUsersAreToldAndMayBuy() {
        String serial = "985690000514";
        start(serial);
        // User types 2 and 4 each show their own tip, and confirming goes to the payment page.
        int[][] answers = {{2, R.string.cy_trial_end_tips}, {4, R.string.cy_usetime_end_tips}};
        for (int[] answer : answers) {
            askBilling(serial, answer[0]);
            PurchaseDialog dialog = (PurchaseDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(answer[1]), dialog.messageView.getText().toString());
            dialog.confirmButton.performClick();
            assertPaymentPage(serial);
        }
    }

    @Test
    public void aRefusedUserStateShowsItsErrorTip() {
        start("985690000515");
        CyUserResult result = new CyUserResult();
        result.setCode(658);
        CyUserResponse response = new CyUserResponse();
        response.setGetCyUserResult(result);
        // Delivers a user-state answer with code 658 straight to onSuccess under id 1101, without
        // going through the server; the page shows that code's error tip.
        home.onSuccess(1101, response);
        assertEquals(app.getString(R.string.cy_error_code_tips_658), toast());
    }
}
