/*
 * Handles a pick from the popup spinner list: it closes the list, stores and shows the chosen
 * item, and decides whether OK can be used right away.
 */
package com.renvenix.x431pro.openmatics;

import android.view.View;
import android.widget.AdapterView;

import com.zf.zfsmartservice.R;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final ZFPopupDialogActivity activity;

    PopupItemClickListener(ZFPopupDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.spinnerPopup.dismiss();
        // position indexes items directly, so the list must show items in the same order.
        activity.selection = activity.items.get(position);
        activity.selectItemView.setText(activity.selection);
        // Picking the zf_pop_manufacturer_46 entry (compared ignoring case) shows the free-text
        // field and disables OK; any other pick enables OK directly.
        if (activity.selection.equalsIgnoreCase(activity.context.getString(R.string.zf_pop_manufacturer_46))) {
            activity.editText.setVisibility(View.VISIBLE);
            activity.okButton.setEnabled(false);
        } else {
            activity.okButton.setEnabled(true);
        }
    }
}
