/*
 * Holds the actuation items of one history record for a list, one plain recycled text view per
 * item.
 */
package com.renvenix.x431pro.activity.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431pro.module.history.model.HistoryActuationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per actuation test of a history record; an item carries no text of its own.
 */
public class ActuationListAdapter extends BaseAdapter {
    /**
     * This field is public and may be reassigned or set to null; getCount reads it as zero rows
     * when it is null, but getItem does not check for null.
     */
    public List<HistoryActuationItem> actuationList = new ArrayList<HistoryActuationItem>();
    private final Context context;

    public ActuationListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return actuationList == null ? 0 : actuationList.size();
    }

    @Override
    public HistoryActuationItem getItem(int position) {
        return actuationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is returned as it is and no item data is bound to it, so every row shows
        // the same empty text view.
        return convertView != null ? convertView : new TextView(context);
    }
}
