/*
 * Click handler that deliberately consumes clicks with no effect.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final DiagnoseActivity activity;

    NoOpClickListener(DiagnoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //Do nothing
    }
}
