package com.renvenix.x431pro.activity.diagnose;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.renvenix.diagnosemodule.DiagnoseEngine;
import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.adapter.GridAdapter;
import com.renvenix.x431pro.testing.Host;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The diagnose packages of one car device as a device holds them, the start-up scan that reads
 * them, the steps on the package lists, and the diagnose tab they run in.
 */
final class DevicePackages {

    static final String SERIAL = "985690006001";

    private DevicePackages() {
    }

    /**
     * Installs version V10.00 (licence and English texts) of package id under the device's area
     * folder, or directly under the device for a null area; files are name, text pairs in the
     * package folder. Returns the package folder.
     */
    static File install(String area, String id, String... files) throws IOException {
        File dir = new File(PathUtils.getSerialPath(SERIAL) + (area == null ? "" : "/" + area), id);
        write(new File(dir, "V10.00/LICENSE.DAT"), "licence");
        write(new File(dir, "V10.00/INI_EN_" + id + ".TXT"), id);
        for (int i = 0; i < files.length; i += 2) {
            write(new File(dir, files[i]), files[i + 1]);
        }
        return dir;
    }

    /** As the splash does for a stored device: seeds the icon table and reads the device's folders. */
    static void scan(Context app) {
        PreferencesManager prefs = PreferencesManager.getInstance(app);
        prefs.putString("serialNo", SERIAL);
        prefs.putString("carSerialNo", SERIAL);
        CarIconManager icons = CarIconManager.getInstance(app);
        icons.initCarIcon();
        icons.updateSerialNos(SERIAL, "");
    }

    /** The package ids that a one-page list (online programming, reset) shows, in order. */
    static List<String> listed(GridAdapter adapter) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItem(i).getSoftPackageId());
        }
        return ids;
    }

    /** Taps (long: long-presses) the package in a one-page list. */
    static void press(ViewPager pager, GridAdapter adapter, String packageId, boolean longPress) {
        GridView grid = (GridView) pager.getChildAt(0);
        int position = listed(adapter).indexOf(packageId);
        if (longPress) {
            grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, 0);
        } else {
            grid.performItemClick(null, position, 0);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The main screen, its diagnose tab switched to the mode (diagnose_flag). */
    static MainActivity mainOnTab(String mode) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchTab(DiagnoseActivity.class, new Intent().putExtra("diagnose_flag", mode));
        return main;
    }

    /** The diagnose tab of the main screen. */
    static DiagnoseActivity diagnose(MainActivity main) {
        return (DiagnoseActivity) main.getLocalActivityManager().getActivity(DiagnoseActivity.class.getName());
    }

    /** Waits until the diagnose tab runs the package; returns its engine. */
    static DiagnoseEngine runs(MainActivity main, String packageId) {
        DiagnoseEngine engine = diagnose(main).getDiagnoseState();
        Host.waitFor(() -> engine.getDiagnoseStatue() == DiagnoseEngine.STATUS_RUNNING
                && packageId.equals(engine.getPackageId()));
        return engine;
    }

    /** Answers the latest confirm dialog with yes. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }
}
