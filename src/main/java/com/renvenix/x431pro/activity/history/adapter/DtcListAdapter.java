/*
 * Turns the public dtcList into list rows of four equal-width text cells built in code, not
 * inflated. Callers fill dtcList and set showSystemName. The list then asks getCount for the row
 * count and getView for each row, which reuses a recycled row or builds a new one.
 */
package com.renvenix.x431pro.activity.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431pro.module.history.model.HistoryDtcItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per fault code: code, description, status and, when showSystemName, its system.
 */
public class DtcListAdapter extends BaseAdapter {
    /**
     * Public and replaceable; getCount treats a null list as no rows.
     */
    public List<HistoryDtcItem> dtcList = new ArrayList<HistoryDtcItem>();
    /**
     * Read on every bind to hide or show the fourth cell, so a change shows as rows are redrawn.
     */
    public boolean showSystemName;
    private final Context context;

    public DtcListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dtcList == null ? 0 : dtcList.size();
    }

    @Override
    public HistoryDtcItem getItem(int position) {
        return dtcList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row must be one this method built, with four TextView children, for the cast
        // and the getChildAt calls below to hold.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            for (int i = 0; i < 4; i++) {
                TextView cell = new TextView(context);
                cell.setPadding(4, 4, 4, 4);
                // Width 0 with weight 1 gives each of the four cells an equal share of the row
                // width.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        HistoryDtcItem item = getItem(position);
        ((TextView) row.getChildAt(0)).setText(item.getDTC());
        ((TextView) row.getChildAt(1)).setText(item.getDescription());
        ((TextView) row.getChildAt(2)).setText(item.getStatus());
        ((TextView) row.getChildAt(3)).setText(item.getSystemName());
        // Set on every bind, not only when the row is built, because a recycled row keeps the
        // visibility it had for its previous item.
        row.getChildAt(3).setVisibility(showSystemName ? View.VISIBLE : View.GONE);
        return row;
    }
}
