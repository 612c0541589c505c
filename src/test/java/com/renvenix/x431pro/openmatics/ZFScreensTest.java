package com.renvenix.x431pro.openmatics;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.DiagReportFragment;
import com.renvenix.x431pro.activity.mine.ReportDetailFragment;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.PathUtils;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plain ZF screens, each opened by its intent on a logged-in app. */
@RunWith(RobolectricTestRunner.class)
public class ZFScreensTest {

    private Context app;

    @Before
    public void setUp() {
        // The server is started before any screen opens because some screens fill their lists from
        // it, for example the USAFORD package and the service tiles polled below.
        StandInServer.start();
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        PreferencesManager prefs = PreferencesManager.getInstance(app);
        // A login state of "1" and a non-empty serial are stored before each test, so each screen
        // opens as it would for a logged-in user with a device.
        prefs.putString("login_state", "1");
        prefs.putString("serialNo", "985690000111");
    }

    /**
     * setClass changes the caller's intent to target cls, so callers pass a bare Intent that
     * carries only extras. setup() runs the activity through create, start and resume, so its
     * views exist when this returns.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
    }

    /**
     * Only a key-down event is sent; the isFinishing and started checks after each call show the
     * screens react to it.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next queued started intent, so each call uses up one start; it throws if nothing
     * was started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Every view under root. */
    private static List<View> views(View root, List<View> out) {
        // Depth-first, with the root before its children and children in index order; a view that
        // is not a ViewGroup adds only itself, because the instanceof test in the loop condition
        // stops the cast.
        out.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), out);
        }
        return out;
    }

    /** The texts of the shown views. */
    private static List<String> texts(Activity activity) {
        // Delegates to Host.shownTexts over the whole window, title bar included.
        return Host.shownTexts(activity.getWindow().getDecorView());
    }

    @Test
    public void webPageLoadsItsUrlInsideWithProgressAndBackClosesIt() {
        String url = "http://127.0.0.1/terms";
        // The page takes its address from the "url" extra and loads it on creation.
        ZFWebViewActivity page = open(ZFWebViewActivity.class, new Intent().putExtra("url", url));
        WebView web = page.webView;
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        // A link returns true from shouldOverrideUrlLoading and then becomes the last loaded URL,
        // so the page follows links inside its own web view.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, url + "/next"));
        assertEquals(url + "/next", shadow.getLastLoadedUrl());
        // At 40 the bar shows with progress 40; at 100 it is hidden (GONE).
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertEquals(40, page.progressBar.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void bluetoothInstructionsGoOnToTheMainScreen() {
        // Without the "dongle" extra the screen is in bluetooth mode: bluetooth tips, the dongle
        // selection visible, and Next goes on to the main screen.
        ZFDongleConnectActivity screen = open(ZFDongleConnectActivity.class, new Intent());
        assertEquals(app.getString(R.string.zf_dongle_bluetooth_connect_tips), text(screen, R.id.tv_dongle_connect_tips));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zf_select_dongle).getVisibility());
        screen.findViewById(R.id.btn_register_dongle_next).performClick();
        assertEquals(MainActivity.class.getName(), started(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dongleInstructionsReopenInBluetoothModeAndBackGoesToTheMainScreen() {
        // With "dongle" set to true the tips change and the selection is hidden. Next reopens this
        // same screen without the extra, which puts it in the bluetooth mode of the test above.
        ZFDongleConnectActivity screen = open(ZFDongleConnectActivity.class, new Intent().putExtra("dongle", true));
        assertEquals(app.getString(R.string.zf_dongle_connect_tips), text(screen, R.id.tv_dongle_connect_tips));
        assertEquals(View.GONE, screen.findViewById(R.id.zf_select_dongle).getVisibility());
        screen.findViewById(R.id.btn_register_dongle_next).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZFDongleConnectActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("dongle"));
        assertTrue(screen.isFinishing());
        // A second instance is opened for the Back check because the first has already finished.
        ZFDongleConnectActivity again = open(ZFDongleConnectActivity.class, new Intent().putExtra("dongle", true));
        back(again);
        assertEquals(MainActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void diagnosisReportsOpenOneAndBackPopsThenCloses() throws Exception {
        // The report file must exist in the PDF path before the screen opens, because the list
        // reads the folder when it loads; the adapter then offers the file name as item 0.
        try (FileWriter out = new FileWriter(new File(PathUtils.getPdfPath(), "ZF_diag_report.txt"))) {
            out.write("P0300 random misfire");
        }
        ZFDiagReportActivity screen = open(ZFDiagReportActivity.class, new Intent());
        Fragment list = screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        assertTrue(list instanceof DiagReportFragment);
        assertEquals("diag", list.getArguments().getString("from"));
        // Finds the first ListView anywhere under the fragment's view through views().
        ListView rows = (ListView) views(list.getView(), new ArrayList<View>()).stream().filter(v -> v instanceof ListView).findFirst().get();
        assertEquals("ZF_diag_report.txt", rows.getAdapter().getItem(0));
        // Clicking row 0 replaces the list fragment with the detail fragment, which shows the
        // file's contents.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Fragment detail = screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        assertTrue(detail instanceof ReportDetailFragment);
        assertEquals("P0300 random misfire", text(screen, R.id.tv_report_texts));
        back(screen);
        // The pop started by Back may still be queued, so pending transactions are run before the
        // container is looked up.
        screen.getFragmentManager().executePendingTransactions();
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof DiagReportFragment);
        // The first Back only pops the detail, and the screen stays open; the second Back closes
        // it.
        assertFalse(screen.isFinishing());
        back(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serviceFunctionsShowTheirTilesAndHomeCloses() {
        ZFServiceFunActivity screen = open(ZFServiceFunActivity.class, new Intent());
        assertEquals(app.getString(R.string.zf_main_service_function_big), text(screen, R.id.tv_title));
        GridView tiles = screen.findViewById(R.id.zf_activity_service_fun_gridview);
        // The tiles load later, so the test waits until the adapter exists and holds at least one
        // tile.
        Host.waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
        screen.findViewById(R.id.zf_img_left_home).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void vehicleDiagnosticsListTheServersPackages() {
        ZFVehicleDiagnosticsActivity screen = open(ZFVehicleDiagnosticsActivity.class, new Intent());
        assertEquals("VEHICLE DIAGNOSTICS", text(screen, R.id.tv_title));
        // USAFORD comes from the server's package list, so it appears only after the request
        // answers.
        Host.waitFor(() -> texts(screen).contains("USAFORD"));
        back(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void softwareInfoShowsThePackageAndBackGoesToTheMainScreen() {
        Bundle bundle = new Bundle();
        bundle.putString("softPackageId", "EOBD2");
        // The extras go inside a nested Bundle under "bundle". With "from" true, Back starts the
        // main screen, as the assertion below checks.
        bundle.putBoolean("from", true);
        ZFSoftwareInfoActivity screen = open(ZFSoftwareInfoActivity.class, new Intent().putExtra("bundle", bundle));
        Host.waitFor(() -> text(screen, R.id.zf_software_name).equals("EOBD2"));
        // The version shown is only checked for its leading "V", since its value comes from the
        // server.
        assertTrue(text(screen, R.id.zf_software_version).startsWith("V"));
        back(screen);
        assertEquals(MainActivity.class.getName(), started(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void versionScreenShowsTheAppVersion() {
        ZFVersionActivity screen = open(ZFVersionActivity.class, new Intent());
        assertTrue(text(screen, R.id.tv_title).endsWith("VERSION INFORMATION"));
        // The version text is the zf_version_v string followed by the test build's version name,
        // here "1.0".
        assertEquals(app.getString(R.string.zf_version_v) + "1.0", text(screen, R.id.zf_version_txt));
    }

    @Test
    public void settingsShowTheirTilesAndHomeCloses() {
        ZFSettingsActivity screen = open(ZFSettingsActivity.class, new Intent());
        assertEquals(app.getString(R.string.zf_main_settings_and_configuration_big), text(screen, R.id.tv_title));
        // All five settings labels must be among the shown texts; their order and any other texts
        // are not checked.
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList(app.getString(R.string.res_reports),
                app.getString(R.string.res_device), app.getString(R.string.Historical_records_txt),
                app.getString(R.string.res_password), app.getString(R.string.zf_main_settings_version_information))));
        screen.findViewById(R.id.zf_img_left_home).performClick();
        assertTrue(screen.isFinishing());
    }
}
