/*
 * Binds a SparseArray of HomeItem, keyed by item flag, to tiles inflated from home_item. A
 * position indexes the array in ascending key order, and that position's key is its item id. Each
 * bind sets the icon, title and badge, so a recycled tile shows only the new item.
 */
package com.renvenix.x431pro.activity.home;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zf.zfsmartservice.R;

/**
 * The home grid: one tile per item, with its icon, title and badge.
 */
public class HomeAdapter extends BaseAdapter {

    private final Context context;
    public SparseArray<HomeItem> items;

    public HomeAdapter(Context context, SparseArray<HomeItem> items) {
        this.context = context;
        this.items = items;
    }

    public HomeItem getHomeItem(int position) {
        // valueAt walks the keys in ascending order, so position 0 is the item with the smallest
        // flag.
        return items.valueAt(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getHomeItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The flag is the id, so a tile keeps the same id wherever it sits. For example, the tile
        // keyed 4 has id 4 whether it is at position 1 or position 2.
        return items.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.home_item, parent, false);
        HomeItem item = getHomeItem(position);
        ImageView icon = (ImageView) view.findViewById(R.id.home_item_icon);
        // An iconId of 0 means no icon: the view is hidden rather than given resource 0.
        icon.setVisibility(item.iconId == 0 ? View.GONE : View.VISIBLE);
        if (item.iconId != 0) {
            icon.setImageResource(item.iconId);
        }
        ((TextView) view.findViewById(R.id.home_item_title)).setText(item.titleId);
        TextView badge = (TextView) view.findViewById(R.id.home_item_badge);
        // The text is set even when the badge is hidden. A badge of 3 shows "3"; a badge of 0 or
        // less hides the view.
        badge.setVisibility(item.badge > 0 ? View.VISIBLE : View.GONE);
        badge.setText(String.valueOf(item.badge));
        return view;
    }
}
