package com.renvenix.x431pro.activity.home;

import android.content.Context;

import com.renvenix.framework.config.PreferencesManager;

/**
 * The home items the user keeps on the home page: one bit per item flag, stored in the
 * preferences. At first every item shows except the two help documents.
 */
public final class HomeItemConfig {

    private static final String KEY = "home_item_flags";
    private static final int DEFAULT_FLAGS = ~(65536 | 67108864);

    private HomeItemConfig() {
    }

    public static int getFlags(Context context) {
        return PreferencesManager.getInstance(context).getInt(KEY, DEFAULT_FLAGS);
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    public static void setFlags(Context context, int flags) {
        PreferencesManager.getInstance(context).putInt(KEY, flags);
    }
}
