package com.renvenix.x431pro.openmatics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.openmatics.manufacturers.DownloadFragment;

import java.util.List;

/**
 * The download list: one row per package with its name, version and download state; a tap on a
 * downloaded app (type 1) opens it.
 */
public final class HostScreen extends BaseAdapter {
    final Context owner;
    private final List<PayCardItem> items;

    public HostScreen(Context owner, List<PayCardItem> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(owner);
        PayCardItem item = items.get(position);
        row.setPadding(20, 20, 20, 20);
        row.setText(item.getSoftName() + " " + item.getVersionNo() + "   " + DownloadFragment.stateText(owner, item));
        row.setOnClickListener(new FileOpenClickListener(this, item));
        return row;
    }
}
