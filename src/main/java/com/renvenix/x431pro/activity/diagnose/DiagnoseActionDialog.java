/*
 * Popup whose items all do the same thing: any click prepares and restarts diagnosis, then closes
 * the popup, so the clicked position is ignored.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Context;
import android.view.View;

import com.renvenix.x431pro.widget.dialog.ItemClickPopup;

final class DiagnoseActionDialog extends ItemClickPopup {
    final DiagnoseActivity activity;

    DiagnoseActionDialog(DiagnoseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.prepareDiagnose();
        activity.restartDiagnose(null);
        dismiss();
    }
}
