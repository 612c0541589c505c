package com.renvenix.x431pro.utils;

import android.text.InputFilter;
import android.text.Spanned;

// Removes every space character from the text being entered.
final class SpaceStrippingFilter implements InputFilter {
    SpaceStrippingFilter() {
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Empty input returns null, which InputFilter treats as accepting the source unchanged.
        if (source.length() <= 0) {
            return null;
        }
        int index = 0;
        char[] src = source.subSequence(start, end).toString().toCharArray();
        char[] kept = new char[src.length];
        // Non-space characters are packed to the front; index counts how many were kept.
        for (int i = 0; i < src.length; i++) {
            if (src[i] != ' ') {
                kept[index] = src[i];
                index++;
            }
        }
        // Only the kept characters are returned, not the buffer's unused tail.
        return String.valueOf(kept, 0, index);
    }
}
