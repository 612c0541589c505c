/*
 * Tests the reset tab in the same way as the online-programming test. It installs one European
 * package and three reset-area packages, one of them merged, then scans and opens the tab. The
 * list must hold the reset entries only, including the merged child RESETBRAKE. A tap must start
 * the engine on the tapped package, factory mode must refuse it, and a long press must ask for
 * deletion by case before the files are removed.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Application;

import com.renvenix.diagnosemodule.DiagnoseEngine;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.config.PreferenceKeys;
import com.renvenix.x431pro.testing.Host;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
public class ResetFragmentTest {

    private Application app;
    private MainActivity main;
    private ResetFragment fragment;
    private File bleed;
    private File oil;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        DevicePackages.install("EUROPE", "BMW");
        // oil and bleed keep the installed Files so the delete test can check that they no longer
        // exist.
        oil = DevicePackages.install("RESET", "RESETOIL");
        DevicePackages.install("RESET", "RESETSAS");
        // A merged package: RESETBLEED also serves RESETBRAKE.
        bleed = DevicePackages.install(null, "RESETBLEED", "ICON.INI", "[RESETBRAKE]\nEnglish=Brake\nArea=RESET");
        DevicePackages.scan(app);
        main = mainOnTab("reset");
        Host.waitFor(() -> true);
        fragment = (ResetFragment) diagnose(main).getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    }

    private List<String> listed() {
        return DevicePackages.listed(fragment.gridAdapter);
    }

    private void tap(String packageId, boolean longPress) {
        DevicePackages.press(fragment.viewPager, fragment.gridAdapter, packageId, longPress);
    }

    @Test
    public void theResetPackagesOfTheDeviceAreListedAndATapRunsOne() {
        // BMW is missing because its area is EUROPE. The expected order puts the child RESETBRAKE
        // before its parent.
        assertEquals(Arrays.asList("RESETBRAKE", "RESETBLEED", "RESETOIL", "RESETSAS"), listed());
        tap("RESETSAS", false);
        DiagnoseEngine engine = diagnose(main).getDiagnoseState();
        // The test polls until the engine reports STATUS_RUNNING before it reads the package id,
        // because the run does not start within the tap.
        Host.waitFor(() -> engine.getDiagnoseStatue() == DiagnoseEngine.STATUS_RUNNING);
        assertEquals("RESETSAS", engine.getPackageId());
    }

    @Test
    public void factoryModeRefusesAResetPackage() {
        // No exception like the online tab's DEMO is tested here. A reset package is refused with
        // the factory_restrict toast, and the engine stays idle.
        PreferenceKeys.isFactoryMode = true;
        tap("RESETOIL", false);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.factory_restrict)));
        assertEquals(DiagnoseEngine.STATUS_IDLE, diagnose(main).getDiagnoseState().getDiagnoseStatue());
    }

    @Test
    public void aLongPressDeletesByItsCase() {
        tap("RESETBRAKE", true);
        // The merged-child dialog names the parent by its reset_name_bleed text, not by its
        // package id.
        assertEquals(app.getString(R.string.delete_merge_child_tip, app.getString(R.string.reset_name_bleed)),
                ((BaseOptionDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());
        tap("RESETBLEED", true);
        // Confirming the parent removes both RESETBLEED and RESETBRAKE and deletes the file
        // returned by install.
        DevicePackages.confirm();
        assertEquals(Arrays.asList("RESETOIL", "RESETSAS"), listed());
        assertFalse(bleed.exists());
        tap("RESETOIL", true);
        // A plain reset package gets the AlertDialog, with its display name taken from
        // reset_name_oil.
        assertEquals(app.getString(R.string.dialog_content_delthissoftfile, app.getString(R.string.reset_name_oil)),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        DevicePackages.confirm();
        assertEquals(Arrays.asList("RESETSAS"), listed());
        assertFalse(oil.exists());
    }
}
