package com.renvenix.x431pro.utils.print;

import android.content.Context;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.config.PreferenceKeys;

/**
 * Prints text reports. The report printer is a device this build has no driver for: this
 * stand-in accepts a print while the app holds a printer as connected (PREF_PRINTER_CONNECTED)
 * and keeps the printed text in lastPrintedText.
 */
public final class PrintHelper {

    /** Printed. */
    static final int RESULT_OK = 0;
    /** No printer connected. */
    static final int RESULT_NO_PRINTER = 4095;

    /** The text of the last successful print. */
    public static volatile String lastPrintedText;

    private PrintHelper() {
    }

    static boolean isPrinterConnected(Context context) {
        return PreferencesManager.getInstance(context).getBoolean(PreferenceKeys.PREF_PRINTER_CONNECTED, false);
    }

    /** Prints the text; 0 when printed, 4095 when no printer is connected. */
    public static int printText(Context context, String text) {
        if (!isPrinterConnected(context)) {
            return RESULT_NO_PRINTER;
        }
        lastPrintedText = text;
        return RESULT_OK;
    }
}
