package com.renvenix.x431pro.openmatics.manufacturers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.framework.common.DataCache;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.openmatics.ZFDongleConnectActivity;
import com.renvenix.x431pro.openmatics.ZFSoftwareInfoActivity;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.renvenix.x431pro.utils.db.CarIcon;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Software info and download: ZFSoftwareInfoActivity as the home page opens it, and its DownloadFragment. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareInfoFragmentTest {

    private Context app;
    /**
     * Prefix "9830" plus eight digits of the clock, also stored as the "serialNo" preference;
     * unpacked packages land in its PathUtils.getSerialPath folder.
     */
    private String serial;

    /** A device whose icon table is seeded as the splash seeds it. */
    @Before
    public void setUp() {
        serial = Host.newDevice("9830");
        app = RuntimeEnvironment.getApplication();
        // Tests read rows back from this table, by package or by serial and package.
        CarIconManager.getInstance(app).initCarIcon();
    }

    /** Opens the page of a package and waits until the server's name and version show. */
    private Activity open(String pkg, String name) {
        // The page reads its arguments from a Bundle passed as the "bundle" extra, not from the
        // intent's own extras.
        Bundle bundle = new Bundle();
        bundle.putString("softPackageId", pkg);
        bundle.putBoolean("from", true);
        // setup() takes the activity through create, start and resume before any view is looked
        // up.
        Activity activity = Robolectric.buildActivity(ZFSoftwareInfoActivity.class,
                new Intent(app, ZFSoftwareInfoActivity.class).putExtra("bundle", bundle)).setup().get();
        TextView nameView = activity.findViewById(R.id.zf_software_name);
        // The name arrives asynchronously, so waitFor pumps the main looper until it matches,
        // failing after 30 s; the shown name can differ from the package id, as USAFORD shows
        // FORD.
        Host.waitFor(() -> nameView.getText().toString().equals(name));
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static PayCardItem confirmAndDownload(Activity activity) {
        activity.findViewById(R.id.zf_software_info_confirm).performClick();
        // Only the first entry is used, since a single package is confirmed; the cast is unchecked
        // because DataCache hands back an untyped value.
        PayCardItem item = ((List<PayCardItem>) DataCache.getInstance().get("downloadList")).get(0);
        // Asserted before any looper pump, so the click must add the fragment synchronously under
        // its class name as tag.
        assertTrue(activity.getFragmentManager().findFragmentByTag(DownloadFragment.class.getName()).isAdded());
        // The wait ends at DONE or any state numbered higher, so the failure test relies on FAILED
        // being such a value.
        Host.waitFor(() -> item.getState() >= DownloadFragment.DONE);
        return item;
    }

    @Test
    public void showsThePackageAndConfirmDownloadsItWithItsState() throws Exception {
        Activity activity = open("EOBD2", "EOBD2");
        assertEquals("V10.20", ((TextView) activity.findViewById(R.id.zf_software_version)).getText().toString());
        assertEquals(app.getString(R.string.zf_software_info_obd),
                ((TextView) activity.findViewById(R.id.zf_software_describe)).getText().toString());
        activity.findViewById(R.id.zf_software_info_search_bluetooth).performClick();
        // getNextStartedActivity pops the intent recorded when the bluetooth button was pressed.
        assertEquals(ZFDongleConnectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PayCardItem item = confirmAndDownload(activity);
        assertEquals(DownloadFragment.DONE, item.getState());
        assertEquals(100, item.getProgress());
        File zip = new File(PathUtils.getDownloadDir(), item.getFileName());
        // ISO-8859-1 maps each byte to one char, so the entry name, stored as plain bytes in the
        // zip's headers, can be found with contains.
        assertTrue(new String(Files.readAllBytes(zip.toPath()), "ISO-8859-1").contains("EOBD2/V10.20/VERSION.TXT"));
        // Unpacked where the serial's packages are read; with no LICENSE.DAT the version isn't recorded.
        assertTrue(new File(PathUtils.getSerialPath(serial), "EOBD2/V10.20/VERSION.TXT").isFile());
        assertFalse(CarIconManager.getInstance(app).getCarIconBySoftPackageId("EOBD2").getIsDownload());
    }

    @Test
    public void aBoughtPackageWithItsLicenceIsInstalledAtItsVersion() throws Exception {
        Host.buy(serial, "1005", "USAFORD", "");
        Host.licensed(serial, "USAFORD", "V40.00");
        // Buying plus a LICENSE.DAT in the version's folder is the case where installing records
        // the package as downloaded.
        PayCardItem item = confirmAndDownload(open("USAFORD", "FORD"));
        assertEquals(DownloadFragment.DONE, item.getState());
        CarIcon row = CarIconManager.getInstance(app).getCarIconBySerialAndPackage(serial, "USAFORD");
        assertTrue(row.getIsDownload());
        // The recorded version is the name of the folder holding the licence.
        assertEquals("V40.00", row.getMaxversion());
    }

    @Test
    public void aPackageTheSerialDidNotBuyFailsToDownload() {
        // The serial is new to this test, so nothing was bought for it; the download fails and
        // leaves no zip behind.
        PayCardItem item = confirmAndDownload(open("BMW", "BMW"));
        assertEquals(DownloadFragment.FAILED, item.getState());
        assertFalse(new File(PathUtils.getDownloadDir(), item.getFileName()).exists());
    }
}
