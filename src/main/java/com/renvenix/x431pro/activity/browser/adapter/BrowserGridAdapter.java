/*
 * Supplies grid cells that each show one BannerInfo's image resource and carry its web-site
 * string. getView inflates browser_gridview_item only when the grid passes no recycled view, then
 * keeps the ImageView in a ViewHolder stored as the view's tag so reused cells skip the lookup.
 * getCount and getView both read the list given to the constructor, so changes to that list show
 * on the next redraw.
 */
package com.renvenix.x431pro.activity.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvenix.x431pro.module.banner.model.BannerInfo;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;

public final class BrowserGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<BannerInfo> items;

	private Context context;

	/**
	 * Holds the holder of whichever cell getView touched last, so it only has meaning during a
	 * single getView call.
	 */
	private ViewHolder viewHolder;

	public static final class ViewHolder {
		public ImageView icon;
		public String website;
	}

	public BrowserGridAdapter(Context context, ArrayList<BannerInfo> mItems) {
		super();
		this.context = context;
		this.items = mItems;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid rather than a crash during layout.
		return items != null ? items.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.browser_gridview_item,
					null);

			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			viewHolder.website = items.get(position).getWebSite();

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Image and web site are set on every call because a recycled holder still holds the
		// values of the position it showed before.
		viewHolder.icon.setImageResource(items.get(position).getImageResid());
		viewHolder.website = items.get(position).getWebSite();

		return convertView;
	}
}
