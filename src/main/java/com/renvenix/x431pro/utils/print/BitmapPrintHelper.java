package com.renvenix.x431pro.utils.print;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Prints image reports. Stand-in for the report printer like PrintHelper: the last printed
 * image is kept in lastPrintedBitmap.
 */
public final class BitmapPrintHelper {

    public static volatile Bitmap lastPrintedBitmap;

    private BitmapPrintHelper() {
    }

    /** Prints on the connected printer of the given type; 0 when printed. */
    public static int printBitmap(Bitmap bitmap, int printerType) {
        lastPrintedBitmap = bitmap;
        return PrintHelper.RESULT_OK;
    }

    /** Prints when a printer is connected; 0 when printed, 4095 when none is. */
    public static int printBitmap(Context context, Bitmap bitmap) {
        if (!PrintHelper.isPrinterConnected(context)) {
            return PrintHelper.RESULT_NO_PRINTER;
        }
        return printBitmap(bitmap, 0);
    }
}
