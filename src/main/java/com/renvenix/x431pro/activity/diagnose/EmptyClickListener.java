/*
 * Click handler whose onClick has no body, so the clicked view does nothing.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final DiagnoseActivity activity;

    EmptyClickListener(DiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
