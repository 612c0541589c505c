/*
 * When an app package is uninstalled, this receiver finds the first tool whose package name
 * matches and clears that tool's id from the stored home item flags. It then asks the home page to
 * refresh through its uiHandler. Tool ids act directly as flag values, so removing a tool is a
 * subtraction from the flag total.
 */
package com.renvenix.x431pro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.renvenix.x431pro.activity.home.HomeItemConfig;
import com.renvenix.x431pro.module.tools.model.ToolItem;

final class PackageRemovedReceiver extends BroadcastReceiver {

    final HomePageActivity activity;

    PackageRemovedReceiver(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getDataString();
            // The data string has the form "package:com.example.app"; stripping the prefix leaves
            // the bare package name to compare with each tool.
            if (packageName.startsWith("package:")) {
                packageName = packageName.replace("package:", "");
            }
            boolean refresh = false;
            com.renvenix.x431pro.activity.tools.ToolsManager toolsManager = com.renvenix.x431pro.activity.tools.ToolsManager.getInstance();
            SparseArray<ToolItem> tools = toolsManager.getToolList();
            Context ctx = activity.context;
            for (int i = 0; i < tools.size(); i++) {
                ToolItem toolItem = tools.valueAt(i);
                if (toolItem.getPkgeName().equals(packageName)) {
                    int itemId = tools.keyAt(i);
                    int flags = HomeItemConfig.getFlags(ctx);
                    // The id is subtracted only when hasFlag reports it present, so the total
                    // cannot go below the intended value. For example, flags 12 with an id of 4
                    // become 8, while flags 8 with an id of 4 stay 8.
                    if (HomeItemConfig.hasFlag(flags, itemId)) {
                        flags -= itemId;
                    }
                    // The flags are saved even when they did not change, and the refresh is still
                    // requested.
                    HomeItemConfig.setFlags(ctx, flags);
                    refresh = true;
                    // Only the first matching tool is handled; a later tool with the same package
                    // keeps its flag.
                    break;
                }
            }
            if (refresh) {
                activity.uiHandler.sendEmptyMessage(0);
            }
        }
    }
}
