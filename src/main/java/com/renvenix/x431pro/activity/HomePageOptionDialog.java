/*
 * Tip dialog on the home page whose second button stores the checkbox state as the
 * "is_show_diaglog_tip" preference.
 */
package com.renvenix.x431pro.activity;

import android.content.Context;

import com.renvenix.x431pro.widget.dialog.TipDialog;

final class HomePageOptionDialog extends TipDialog {

    final HomePageActivity activity;

    HomePageOptionDialog(HomePageActivity activity, Context context) {
        super(context, '\0');
        this.activity = activity;
    }

    @Override
    public final void onButtonClick(int position, boolean isChecked) {
        // Any other button index leaves the preference untouched.
        if (position == 1) {
            activity.preferences.put("is_show_diaglog_tip",
                    isChecked);
        }
    }
}
