package com.renvenix.x431pro.openmatics.adapter;

import android.content.Context;

/**
 * The host of a downloaded file's row, as FileOpenClickListener reads it: the context that opens
 * the file.
 */
public final class HostScreen {
    final Context owner;

    public HostScreen(Context owner) {
        this.owner = owner;
    }
}
