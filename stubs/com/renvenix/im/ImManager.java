// Stand-in for the maker's chat service (com.renvenix.im): reaches no server, so no message arrives and the unread count stays 0.
package com.renvenix.im;

import android.content.Context;
import android.content.Intent;

/**
 * Unread chat messages. No message ever comes in, so the count stays 0; marking all read still
 * announces it with the "mineMessageNumChanged" broadcast.
 */
public final class ImManager {

    private static ImManager instance;

    private final Context context;

    private ImManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImManager(context);
        }
        return instance;
    }

    public int getUnreadCount() {
        return 0;
    }

    /** The user opened the chat, so every message is read. */
    public void markAllRead() {
        context.sendBroadcast(new Intent("mineMessageNumChanged"));
    }
}
