/*
 * Binds a page's CarIcon list to centred text cells: the name comes from the current UI language
 * and is read on each bind, and packages not downloaded are drawn at half opacity. setData swaps
 * the list and redraws the grid.
 */
package com.renvenix.x431pro.activity.diagnose.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.framework.utils.locale.LocaleUtils;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.utils.db.CarIcon;

import java.util.ArrayList;
import java.util.List;

/** The software packages of one grid page, each shown by its name (Chinese in a Chinese UI). */
public class GridAdapter extends BaseAdapter {

    private final Context context;
    private List<CarIcon> items = new ArrayList<CarIcon>();

    public GridAdapter(Context context, BaseFragment fragment) {
        this.context = context;
    }

    /** null shows an empty page. */
    public void setData(List<CarIcon> items) {
        // The given list is kept, not copied, so later changes to it show on the next redraw.
        this.items = items == null ? new ArrayList<CarIcon>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CarIcon getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            // Padding is 12 dp in pixels; at density 2.0 it is 24 px, and the minimum height is
            // six times that, 144 px.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setMinHeight(pad * 6);
        }
        CarIcon icon = items.get(position);
        view.setText("zh".equalsIgnoreCase(LocaleUtils.getLanguage()) ? icon.getZhShowName(context) : icon.getName());
        // A package that is not downloaded is dimmed to half opacity but stays in the grid.
        view.setAlpha(icon.getIsDownload() ? 1f : 0.5f);
        return view;
    }
}
