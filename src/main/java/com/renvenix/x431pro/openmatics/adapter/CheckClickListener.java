/*
 * Handles a click on one software row by flipping that row's entry in SoftwareExpandableAdapter's
 * static checkStates, capped by the group's entry in maxSelectable, then redraws the adapter so
 * counters and check boxes follow.
 */
package com.renvenix.x431pro.openmatics.adapter;

import android.view.View;
import android.widget.Toast;

import com.zf.zfsmartservice.R;

import java.util.Map;

final class CheckClickListener implements View.OnClickListener {
    final SoftwareExpandableAdapter owner;
    final int groupPosition;
    final int childPosition;

    CheckClickListener(SoftwareExpandableAdapter adapter, int groupPosition, int childPosition) {
        owner = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

   @Override
   public final void onClick(View view) {
       int maxChoice = SoftwareExpandableAdapter.maxSelectable.get(groupPosition);
       final Map<Integer, Boolean> choices = SoftwareExpandableAdapter.checkStates.get(groupPosition);
       boolean isChecked = choices.get(childPosition);
       int count = owner.groupedItems.get(groupPosition).size();
       // Counts the checked rows in this group; every child index up to the group size must have
       // an entry, or unboxing fails.
       int choice = 0;
       for (int i = 0; i < count; i++) {
           if (choices.get(i)) {
               choice++;
           }
       }

       // Unchecking is always allowed, but checking only while fewer than the limit are checked:
       // with limit 2 and two rows checked, a click on a third shows the toast.
       if (isChecked || choice < maxChoice) {
           SoftwareExpandableAdapter.checkStates.get(groupPosition).put(childPosition, !isChecked);
           owner.notifyDataSetChanged();
       } else {
           Toast.makeText(owner.context, owner.context.getString(R.string.no_more_choose), Toast
                   .LENGTH_SHORT).show();
       }
   }
}
