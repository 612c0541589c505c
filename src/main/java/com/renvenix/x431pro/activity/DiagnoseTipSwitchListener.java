/*
 * Checkable tip dialog that persists its checkbox: only a change at index 1 is saved, as the
 * boolean "is_show_diaglog_tip" in the main activity's preferences; other indices are ignored.
 */
package com.renvenix.x431pro.activity;

import android.content.Context;

import com.renvenix.x431pro.widget.dialog.CheckableTipDialog;

final class DiagnoseTipSwitchListener extends CheckableTipDialog {

    final MainActivity mainActivity;

    DiagnoseTipSwitchListener(MainActivity mainActivity, Context context) {
        super(context, '\0');
        this.mainActivity = mainActivity;
    }
    
    @Override
    public final void onCheckedChanged(int index, boolean state) {
        if (index == 1) {
            this.mainActivity.preferencesManager.putBoolean("is_show_diaglog_tip", state);
        }
    }
}
