// Stand-in for the maker's chat service (com.renvenix.im): counts unread messages, reaches no server.
package com.renvenix.im;

import android.content.Context;
import android.content.Intent;

/** Unread chat messages. Every change is announced with the "mineMessageNumChanged" broadcast. */
public final class ImManager {

    private static ImManager instance;

    private final Context context;
    private int unreadCount;

    private ImManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImManager(context);
        }
        return instance;
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    /** A message came in from the chat service. */
    public void onMessageReceived() {
        synchronized (this) {
            unreadCount++;
        }
        context.sendBroadcast(new Intent("mineMessageNumChanged"));
    }

    /** The user opened the chat, so every message is read. */
    public void markAllRead() {
        synchronized (this) {
            unreadCount = 0;
        }
        context.sendBroadcast(new Intent("mineMessageNumChanged"));
    }
}
