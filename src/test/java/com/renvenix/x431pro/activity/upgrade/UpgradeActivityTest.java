/*
 * Sets up a device with two bought packages, older installed versions and licences for newer ones,
 * then opens the upgrade list from the home page. The checks cover the rows: a mandatory EOBD2
 * that cannot be unticked, BMW, and an oil reset package shown by its reset name. The test unticks
 * the reset row and downloads. It then checks item states, downloaded files, the update record,
 * the home badge and the icon table's versions. A fresh start must count and offer only RESETOIL.
 */
package com.renvenix.x431pro.activity.upgrade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.home.HomeAdapter;
import com.renvenix.x431pro.activity.upgrade.adapter.UpgradeListAdapter;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.openmatics.ZFSoftwareInfoActivity;
import com.renvenix.x431pro.openmatics.manufacturers.DownloadFragment;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;
import com.zf.zfsmartservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Upgrade: the device's package updates from the home page, the chosen ones downloaded, the record and the badge. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
public class UpgradeActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUpdatesAndDownloadsTheTickedAndMandatoryOnes() throws Exception {
        String serial = Host.newDevice("9880");
        Context app = RuntimeEnvironment.getApplication();
        PreferencesManager prefs = PreferencesManager.getInstance(app);
        prefs.putString("login_state", "1");
        // The empty string is passed as the expiry date for both bought packages.
        Host.buy(serial, "1002", "BMW", "");
        Host.buy(serial, "2001", "RESETOIL", "");
        // BMW V30.10 and EOBD2 V9.80 are installed and the icon table seeded as the splash does; the new versions' licences are in place.
        Host.licensed(serial, "BMW", "V30.10");
        Host.licensed(serial, "EOBD2", "V9.80");
        CarIconManager icons = CarIconManager.getInstance(app);
        icons.initCarIcon();
        icons.updateSerialNo(serial);
        Host.licensed(serial, "BMW", "V31.40");
        Host.licensed(serial, "EOBD2", "V10.20");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivity home = (HomePageActivity) main.getLocalActivityManager().getActivity(HomePageActivity.class.getName());
        // Three rows are expected: the mandatory EOBD2 plus the two bought packages.
        UpgradeListAdapter adapter = openUpgrade(main, home, 3);
        UpgradeActivity upgrade = (UpgradeActivity) main.getLocalActivityManager().getCurrentActivity();
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            // Rows are built with a null parent, straight from the adapter.
            rows[i] = adapter.getView(i, null, null);
        }
        // The free mandatory EOBD shows as EOBD2 and can't be unticked; a reset package shows its reset name.
        assertEquals("EOBD2", text(rows[0], R.id.tv_carname_item));
        assertEquals("V10.20", text(rows[0], R.id.tv_upgradeversion_item));
        CheckBox must = rows[0].findViewById(R.id.cbox_item);
        assertTrue(must.isChecked());
        assertFalse(must.isEnabled());
        assertEquals("BMW", text(rows[1], R.id.tv_carname_item));
        assertEquals(app.getString(R.string.reset_name_oil), text(rows[2], R.id.tv_carname_item));
        // The file size text ends in a bytes unit.
        assertTrue(text(rows[2], R.id.tv_filesize_item).endsWith(" B"));

        // The arrow of an optional row turns and opens the package's page.
        CheckBox arrow = rows[1].findViewById(R.id.tv_upgradeversion_item);
        arrow.performClick();
        // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left, top,
        // right, bottom.
        assertEquals(R.drawable.down_orange_arrow, shadowOf(arrow.getCompoundDrawables()[2]).getCreatedFromResId());
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZFSoftwareInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("BMW", info.getBundleExtra("bundle").getString("softPackageId"));

        ((CheckBox) rows[2].findViewById(R.id.cbox_item)).performClick();
        assertFalse(((PayCardItem) adapter.getItem(2)).isChecked());
        // Unticking does not change the stored count; it still covers all three updates before the
        // download.
        assertEquals(3, prefs.getInt("unupdateSoftwareNum", 0));
        View download = ReflectionHelpers.getField(upgrade, "downloadButton");
        download.performClick();
        // Two of the three were downloaded, so the count falls from 3 to 1.
        Host.waitFor(() -> prefs.getInt("unupdateSoftwareNum", 0) == 1);

        assertEquals(DownloadFragment.DONE, ((PayCardItem) adapter.getItem(0)).getState());
        assertEquals(DownloadFragment.DONE, ((PayCardItem) adapter.getItem(1)).getState());
        // The unticked reset row is left waiting.
        assertEquals(DownloadFragment.WAITING, ((PayCardItem) adapter.getItem(2)).getState());
        File dir = new File(PathUtils.getDownloadDir());
        assertTrue(new File(dir, ((PayCardItem) adapter.getItem(1)).getFileName()).isFile());
        // Only two package files exist, because the unticked RESETOIL was not downloaded.
        assertEquals(2, dir.list((d, name) -> name.matches("(EOBD2|RESETOIL|BMW)_.*")).length);
        String record = new String(Files.readAllBytes(new File(PathUtils.getBaseDir(), "updateRecord.xml").toPath()), "UTF-8");
        // The record stores versions without the V and the dot, so V10.20 becomes 1020 and V31.40
        // becomes 3140.
        assertTrue(record, record.contains("EOBD2=\"1020\"") && record.contains("BMW=\"3140\""));
        HomeAdapter homeAdapter = ReflectionHelpers.getField(home, "homeAdapter");
        // Item 4 is the same index passed to handleHomeItem; its badge shows the one update left.
        assertEquals(1, homeAdapter.items.get(4).badge);
        // Installed: the icon rows are at the new versions, so a new start offers and counts only RESETOIL.
        assertEquals("V31.40", icons.getCarIconBySerialAndPackage(serial, "BMW").getMaxversion());
        assertEquals("V10.20", icons.getCarIconBySerialAndPackage(serial, "EOBD2").getMaxversion());
        // A new MainActivity rebuilds the home page from stored state alone.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivity restarted = (HomePageActivity) main.getLocalActivityManager().getActivity(HomePageActivity.class.getName());
        // softList is set once the home page's package lookup has answered, so the count is read
        // after that.
        Host.waitFor(() -> ReflectionHelpers.getField(restarted, "softList") != null);
        assertEquals(1, prefs.getInt("unupdateSoftwareNum", 0));
        assertEquals("RESETOIL", ((PayCardItem) openUpgrade(main, restarted, 1).getItem(0)).getSoftPackageID());
    }

    /** The home page's upgrade item, once its list holds count rows. */
    private static UpgradeListAdapter openUpgrade(MainActivity main, HomePageActivity home, int count) {
        // After this call the current tab is the upgrade screen, whose adapter field is read by
        // reflection.
        home.handleHomeItem(4);
        UpgradeListAdapter adapter = ReflectionHelpers.getField(main.getLocalActivityManager().getCurrentActivity(), "adapter");
        // The list fills asynchronously, so the wait is on the expected row count.
        Host.waitFor(() -> adapter.getCount() == count);
        return adapter;
    }
}
