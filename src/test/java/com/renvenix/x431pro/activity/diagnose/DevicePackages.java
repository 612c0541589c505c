package com.renvenix.x431pro.activity.diagnose;

import android.content.Context;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.caricon.CarIconManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The diagnose packages of one car device as a device holds them, and the start-up scan that reads them. */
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

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
    }
}
