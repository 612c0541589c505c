package com.renvenix.x431pro.config;

/**
 * Preference keys and process-wide settings shared by the screens.
 */
public final class PreferenceKeys {

    /** The name under which the launcher shortcut was created. */
    public static final String SHORTCUT_NAME = "shortcut_name";

    /** True while a printer is paired; the two names are one key. */
    public static final String PREF_PRINTER_CONNECTED = "printer_connected";
    public static final String printerConnected = PREF_PRINTER_CONNECTED;

    /** The type of the paired printer (int). */
    public static final String PREF_PRINTER_TYPE = "printer_type";

    /** Factory mode allows only the demo and EOBD software. */
    public static boolean isFactoryMode = false;

    /** The word size of this build, sent with software requests. */
    public static String apkBit = android.os.Process.is64Bit() ? "64" : "32";

    /** The installed version as loaded at start by VersionLoadRunnable. */
    public static String appVersion = "";

    private PreferenceKeys() {
    }
}
