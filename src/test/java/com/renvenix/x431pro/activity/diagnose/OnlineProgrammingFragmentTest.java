/*
 * Tests the online-programming tab of the main screen under Robolectric, using vehicle packages
 * written to the device before each test. setUp installs the packages and scans them, opens the
 * tab, and takes the fragment from the diagnose activity's container. Each test then reads or
 * presses the fragment's grid through the DevicePackages helpers. The tests cover which packages
 * are listed, what a tap starts, the toasts for factory mode and for a removed package, and the
 * per-case delete dialogs with the files they remove.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Application;
import android.content.res.Configuration;

import com.renvenix.diagnosemodule.DiagnoseEngine;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.config.PreferenceKeys;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.widget.dialog.BaseOptionDialog;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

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
public class OnlineProgrammingFragmentTest {

    /**
     * A package shows on this tab only with this file and content. BMW is installed without them
     * and is expected off the list.
     */
    private static final String ONLINE = "FUNC.INI";
    private static final String ONLINE_INI = "[FUNCCFG]\nOnLine=1";

    private Application app;
    private MainActivity main;
    private OnlineProgrammingFragment fragment;
    /**
     * These hold the installed packages so the delete test can check that the files are gone after
     * confirming.
     */
    private File benz;
    private File audi;

    @Before
    public void setUp() throws Exception {
        // Every test starts from Host.prepare and a freshly started StandInServer before any
        // package is written.
        Host.prepare();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // install takes an area, a package id and then file-name/content pairs, and returns the
        // File it made for the package.
        DevicePackages.install("ASIA", "DEMO", ONLINE, ONLINE_INI);
        DevicePackages.install("ASIA", "AUTOSEARCH", ONLINE, ONLINE_INI);
        audi = DevicePackages.install("EUROPE", "AUDI", ONLINE, ONLINE_INI);
        DevicePackages.install("EUROPE", "BMW");
        // BENZ gets no area of its own, but its ICON.INI section adds SMART in EUROPE, so BENZ
        // becomes a merged package whose child SMART is listed as a separate entry.
        benz = DevicePackages.install(null, "BENZ", ONLINE, ONLINE_INI, "ICON.INI", "[SMART]\nEnglish=Smart\nEngAbbr=Smart\nArea=EUROPE");
        // RESETOIL has the online flag but sits in the RESET area, and the first test expects it
        // off this list.
        DevicePackages.install("RESET", "RESETOIL", ONLINE, ONLINE_INI);
        // The scan runs after every install so the tab sees all six packages.
        DevicePackages.scan(app);
        main = mainOnTab("online_programming");
        Host.waitFor(() -> true);
        // diagnose(main) gives the DiagnoseActivity that hosts the tab. Its container fragment is
        // the one under test.
        fragment = (OnlineProgrammingFragment) diagnose(main).getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    }

    private List<String> listed() {
        // This gives the package ids in the grid's order, so the assertions check the order as
        // well as the contents.
        return DevicePackages.listed(fragment.gridAdapter);
    }

    private void tap(String packageId, boolean longPress) {
        // The press goes through the view pager as well as the adapter, so it reaches the grid
        // page that holds the package.
        DevicePackages.press(fragment.viewPager, fragment.gridAdapter, packageId, longPress);
    }

    @Test
    public void theOnlinePackagesOfTheDeviceAreListedAndATapRunsOne() {
        // Not BMW (no OnLine=1), AUTOSEARCH or the reset package; by short name.
        assertEquals(Arrays.asList("DEMO", "AUDI", "BENZ", "SMART"), listed());
        // A configuration change that the screen handles itself rebuilds the grid with its packages.
        diagnose(main).onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        Host.waitFor(() -> true);
        assertEquals(Arrays.asList("DEMO", "AUDI", "BENZ", "SMART"), listed());
        // A short tap on AUDI must start a run of that package, and the container then switches to
        // a DiagnoseFragment.
        tap("AUDI", false);
        runs(main, "AUDI");
        assertTrue(diagnose(main).getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof DiagnoseFragment);
    }

    @Test
    public void factoryModeAllowsOnlyTheDemoAndEobd() {
        // This static flag is raised only here. The refused tap must leave the engine idle, while
        // DEMO still runs.
        PreferenceKeys.isFactoryMode = true;
        tap("AUDI", false);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.factory_restrict)));
        assertEquals(DiagnoseEngine.STATUS_IDLE, diagnose(main).getDiagnoseState().getDiagnoseStatue());
        tap("DEMO", false);
        runs(main, "DEMO");
    }

    @Test
    public void aPackageDeletedMeanwhileShowsItsMessage() {
        // Only the registry entry is removed and the files stay. The toast joins the package's
        // display name with the software_not_download text.
        CarIconManager.getInstance(app).removeCar(DevicePackages.SERIAL, "AUDI");
        tap("AUDI", false);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.AUDI) + app.getString(R.string.software_not_download)));
    }

    @Test
    public void aLongPressDeletesByItsCaseAndTheListStaysOnline() {
        // A long press on the merged child names its parent BENZ in a BaseOptionDialog. Nothing is
        // confirmed here, so all four entries stay.
        tap("SMART", true);
        assertEquals(app.getString(R.string.delete_merge_child_tip, app.getString(R.string.BENZ)),
                ((BaseOptionDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());
        assertEquals(4, listed().size());
        // Confirming the parent's deletion removes both BENZ and its child SMART from the list and
        // deletes the BENZ file.
        tap("BENZ", true);
        DevicePackages.confirm();
        assertEquals(Arrays.asList("DEMO", "AUDI"), listed());
        assertFalse(benz.exists());
        // A plain package instead gets an AlertDialog with the delete-this-software text. The list
        // keeps only online packages afterwards.
        tap("AUDI", true);
        assertEquals(app.getString(R.string.dialog_content_delthissoftfile, app.getString(R.string.AUDI)),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        DevicePackages.confirm();
        assertEquals(Arrays.asList("DEMO"), listed());
        assertFalse(audi.exists());
    }
}
