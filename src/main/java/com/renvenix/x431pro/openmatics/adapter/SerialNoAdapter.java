/*
 * Supplies strings to a list or spinner, one text row per value, inflating the row layout only
 * when no recycled view is given and caching its TextView in a holder on the row's tag.
 */
package com.renvenix.x431pro.openmatics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zf.zfsmartservice.R;

import java.util.List;

public final class SerialNoAdapter extends BaseAdapter {
	private Context context;
	private List<String> values;

	public SerialNoAdapter(Context context, List<String> values) {
		this.context = context;
		this.values = values;
	}

	@Override
	public final int getCount() {
		// A null list yields no rows instead of failing.
		if(values == null) {
			return 0;
		}
		return values.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SerialNoViewHolder holder;

		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zf_item_spinner_serialno_list, null);
			holder = new SerialNoViewHolder();

			holder.label = (TextView) convertView.findViewById(R.id.zf_pop_list_item);

			convertView.setTag(holder);
		} else {
			holder = (SerialNoViewHolder) convertView.getTag();
		}

		// Runs for both fresh and recycled rows, so a reused row always shows the text for its
		// current position.
		holder.label.setText(values.get(position));

		return convertView;
	}

	final class SerialNoViewHolder {
		TextView label;
	}

}
