/*
 * Backs a list of PayCardItem entries, one row per item showing its soft package ID on a
 * background that marks whether it was purchased. setItems swaps the whole list and triggers a
 * redraw, and getView reuses recycled rows through a holder kept on each row's tag.
 */
package com.renvenix.x431pro.openmatics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.openmatics.utils.ServiceResetMapper;
import com.zf.zfsmartservice.R;

import java.util.List;

public final class ManufacturerListAdapter extends BaseAdapter{
	private Context context;
	private ServiceResetMapper resetMapper;
	private List<PayCardItem> items;

	public ManufacturerListAdapter(Context context, List<PayCardItem> items) {
		this.context = context;
		this.items = items;
		resetMapper = new ServiceResetMapper();
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the adapter can exist before data arrives.
		if(items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public final void setItems(List<PayCardItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ManufacturerViewHolder holder;
		// Only a fresh row is inflated and its TextView looked up once; a recycled row gets the
		// holder back from its tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zf_manufacturers_item, null);
			holder = new ManufacturerViewHolder();

			holder.label = (TextView) convertView.findViewById(R.id.zf_manufacturers_item_textview);

			convertView.setTag(holder);
		} else {
			holder = (ManufacturerViewHolder) convertView.getTag();
		}

		holder.label.setText(items.get(position).getSoftPackageID());

		// Only a purchased value of exactly 1 gets the bought background; any other value shows
		// the not-bought one.
		if(items.get(position).getPurchased() == 1) {
			convertView.setBackgroundResource(R.drawable.manufacturer_buy_item_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.manufacturer_notbuy_item_bg);
		}

		return convertView;
	}

	final class ManufacturerViewHolder {
		TextView label;
	}
}
