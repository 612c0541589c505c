// Stand-in for the maker's print-result helper (com.renvenix.framework).
package com.renvenix.framework.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zf.zfsmartservice.R;

/**
 * Print results and print-ready bitmaps. Result codes of the print helpers: 0 printed,
 * 4095 no printer (the callers open the printer dialog for it), anything else a failure.
 */
public class PrintResultUtils {

    private static final int RESULT_OK = 0;
    private static final int RESULT_NO_PRINTER = 4095;

    /** Printable width in dots of the report printer. */
    private static final int PRINT_WIDTH = 384;

    /** Tells the user about a failed print; success and 4095 show nothing here. */
    public static void showResult(Activity activity, int result) {
        if (result != RESULT_OK && result != RESULT_NO_PRINTER) {
            ToastUtils.show(activity, R.string.print_error_fail);
        }
    }

    public static void showPrintResult(Activity activity, int result) {
        showResult(activity, result);
    }

    /** Scales the bitmap to the printer's width, keeping its aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == PRINT_WIDTH) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) PRINT_WIDTH / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, PRINT_WIDTH, height, true);
    }

    /** Turns the bitmap into black and white dots for the thermal printer. */
    public static Bitmap adjustBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            boolean dark = Color.alpha(p) > 127 && luminance < 128;
            pixels[i] = dark ? Color.BLACK : Color.WHITE;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
