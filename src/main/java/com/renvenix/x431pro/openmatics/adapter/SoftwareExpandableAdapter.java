/*
 * Shows software items grouped under titles in an ExpandableListView, each row a name, a version
 * and a check box, with a per-group cap on how many rows can be checked. groupTitles, groupedItems
 * and the static maxSelectable must be filled and initCheckStates called before the list draws.
 * Check state lives in the static checkStates list, indexed by group and then child position; it
 * is read here and toggled by CheckClickListener when a row is clicked. Each redraw of a group
 * header recounts its checked rows and rewrites the counter inside that group's title.
 */
package com.renvenix.x431pro.openmatics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431pro.module.software.PayCardItem;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SoftwareExpandableAdapter extends BaseExpandableListAdapter {
    private ExpandableListView listView;
    private LayoutInflater inflater = null;
    /**
     * Package-visible so CheckClickListener can build its toast from it.
     */
    Context context;
    public List<String> groupTitles;
    public List<List<PayCardItem>> groupedItems;

    /**
     * This is static, so it is shared by every instance; initCheckStates refills it.
     */
    public static List<HashMap<Integer, Boolean>> checkStates = new ArrayList<HashMap<Integer, Boolean>>();
    /**
     * Per-group limit on checked rows, indexed like groupTitles; it must be set before any header
     * is drawn or any row is clicked.
     */
    public static List<Integer> maxSelectable;

    public SoftwareExpandableAdapter(Context context, ExpandableListView lv) {
        this.context = context;
        this.listView = lv;
        inflater = LayoutInflater.from(context);
    }

    public final void initCheckStates() {
        // Rebuilds the state from scratch with one map per group and each child index mapped to
        // false, so all rows start unchecked and the indices match groupedItems.
        checkStates.clear();
        for (int i = 0; i < groupedItems.size(); i++) {
            HashMap<Integer, Boolean> singleStat = new HashMap<Integer, Boolean>();
            for (int j = 0; j < groupedItems.get(i).size(); j++) {
                singleStat.put(j, false);
            }
            checkStates.add(singleStat);
        }
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                   ViewGroup parent) {
        // Each header expands its own group as it is drawn, so groups stay open.
        listView.expandGroup(groupPosition);
        Map<Integer, Boolean> singleChoiceState = checkStates.get(groupPosition);
        int count = groupedItems.get(groupPosition).size();
        int choiceCount = 0;
        for (int i = 0; i < count; i++) {
            if (singleChoiceState.get(i)) {
                choiceCount++;
            }
        }
        // With three rows checked and a limit of 3 this gives "(3/3)".
        final String countInfo = "(" + choiceCount + "/" + String.valueOf(maxSelectable.get
                (groupPosition)) + ")";

        final String groupTitle = groupTitles.get(groupPosition);
        // Keeps the text before the first "(", so every title must already contain one:
        // "Engine(0/3)" becomes "Engine(3/3)". The result is written back into groupTitles so the
        // next redraw finds the same shape.
        final String old = groupTitle.substring(0, groupTitle.indexOf("("));

        groupTitles.set(groupPosition, old + countInfo);

        String shownTitle = groupTitles.get(groupPosition);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A new TextView is built on each call; convertView is not reused for headers.
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(10, 20, 10, 20);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.rgb(0, 0, 0));
        textView.setBackgroundColor(Color.rgb(247, 247, 247));
        textView.setText(shownTitle);
        return textView;
    }

    @Override
    public final int getGroupCount() {
        // When no titles have been set there are no groups.
        if (null == groupTitles) return 0;
        return groupTitles.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        if (null == groupedItems) return 0;
        return groupedItems.get(groupPosition).size();
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, boolean
            isLastChild, View convertView, ViewGroup parent) {
        SoftwareViewHolder holder;
        if (convertView == null) {
            holder = new SoftwareViewHolder();
            convertView = inflater.inflate(R.layout.auto_select_software_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.softwareName);
            holder.versionView = (TextView) convertView.findViewById(R.id.softwareVer);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rtl_item);
            convertView.setTag(holder);
        } else {
            holder = (SoftwareViewHolder) convertView.getTag();
        }
        holder.nameView.setText(groupedItems.get(groupPosition).get(childPosition).getSoftName());
        holder.versionView.setText(groupedItems.get(groupPosition).get(childPosition)
                .getVersionNo());
        if (checkStates.get(groupPosition).get(childPosition)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Rows whose soft name is exactly DEMO or EOBD always show as checked, whatever their
        // entry in checkStates says.
        if ("DEMO".equals(groupedItems.get(groupPosition).get(childPosition).getSoftName()) || "EOBD".equals
                (groupedItems.get(groupPosition).get(childPosition).getSoftName())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(checkStates.get(groupPosition).get(childPosition));
        }

        // A fresh listener on each bind captures the current positions, so a recycled row acts on
        // the item it now shows.
        holder.rowLayout.setOnClickListener(new CheckClickListener(this, groupPosition, childPosition));

        return convertView;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return groupedItems.get(groupPosition).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds is false, so ids do not follow an item when the
        // lists change.
        return childPosition;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public final static class SoftwareViewHolder {
        public TextView nameView;
        public TextView versionView;
        public CheckBox checkBox;
        public RelativeLayout rowLayout;
    }

}
