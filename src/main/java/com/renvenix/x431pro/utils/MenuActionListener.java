/*
 * Routes two popup menu choices to tab switches on the hosting MainActivity, always running the
 * base popup's own handling first. Upgrade opens the upgrade tab, and Home opens the home page
 * tab. The held activity's parent must be a MainActivity, or the cast throws.
 */
package com.renvenix.x431pro.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.renvenix.x431pro.widget.dialog.ItemClickPopup;

final class MenuActionListener extends ItemClickPopup {
    final Activity activity;

    MenuActionListener(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onUpgradeItemClick(View view, int resId) {
        super.onUpgradeItemClick(view, resId);
        ((MainActivity) activity.getParent()).switchTab(UpgradeActivity.class, null);
    }

    @Override
    public final void onHomeItemClick(View view, int resId) {
        super.onHomeItemClick(view, resId);
        // Home is switched to only while a vehicle scan has been entered; otherwise the click does
        // nothing beyond the base handling.
        if (DiagnoseConstants.isEnterVehicleScan) {
            ((MainActivity) activity.getParent()).switchTab(HomePageActivity.class, null);
        }
    }
}
