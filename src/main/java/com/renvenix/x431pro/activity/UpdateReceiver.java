/*
 * Receiver that turns two broadcast actions into home item launches through handleHomeItem, each
 * with its own item id. Any other action is ignored.
 */
package com.renvenix.x431pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateReceiver extends BroadcastReceiver {

    final HomePageActivity activity;

    UpdateReceiver(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("show_update")) {
            activity.handleHomeItem(4);
        } else if (action.equals("enterChangyiInfomation")) {
            activity.handleHomeItem(128);
        }
    }
}
