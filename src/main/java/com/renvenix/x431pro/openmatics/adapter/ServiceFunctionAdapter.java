/*
 * Shows each PayCardItem as a ZFMainView tile whose name, icon and background colour are derived
 * per row in getView. ServiceResetMapper turns the item's soft package ID into a display name and
 * an icon resource, with the item's soft name and the EOBD icon as fallbacks. setItems replaces
 * the list and redraws.
 */
package com.renvenix.x431pro.openmatics.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.openmatics.utils.ServiceResetMapper;
import com.renvenix.x431pro.widget.zfviews.ZFMainView;
import com.zf.zfsmartservice.R;

import java.util.List;

public final class ServiceFunctionAdapter extends BaseAdapter {
	private List<PayCardItem> items;
	private Context context;
	private ServiceResetMapper resetMapper;

	public ServiceFunctionAdapter(Context context, List<PayCardItem> items) {
		this.context = context;
		this.items = items;
		resetMapper = new ServiceResetMapper();
	}

	@Override
	public final int getCount() {
		// A null list means no tiles.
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
		return 0;
	}

	public final void setItems(List<PayCardItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ServiceFunctionViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zf_service_function_item, null);
			holder = new ServiceFunctionViewHolder();

			holder.funView = (ZFMainView) convertView.findViewById(R.id.zf_service_function_item);

			convertView.setTag(holder);
		} else {
			holder = (ServiceFunctionViewHolder) convertView.getTag();
		}

		// The mapped name wins; when the mapping gives an empty result, the tile falls back to the
		// item's own soft name.
		String fun = resetMapper.getResetName(items.get(position).getSoftPackageID());
		if(StringUtils.isEmpty(fun)) {
			fun = items.get(position).getSoftName();
		}
		holder.funView.setFunText(fun);

		String packageId = items.get(position).getSoftPackageID();
		int icon;
		// A null iconMap or an unmapped package ID both fall back to the EOBD icon.
		if(resetMapper.iconMap != null && resetMapper.iconMap.containsKey(packageId)) {
			icon = resetMapper.iconMap.get(packageId).intValue();
		} else {
			icon = R.drawable.zf_main_eobd_icon;
		}
		// a mapped value of 0 also falls back to the EOBD icon
		holder.funView.setImgFun(icon == 0 ? R.drawable.zf_main_eobd_icon : icon);

		// A purchased value of 1 gives the normal function colour; any other value gives the
		// greyed colour.
		if(items.get(position).getPurchased() == 1) {
			holder.funView.setBackgroundColor(ContextCompat.getColor(context, R.color.zf_main_serice_function));
		} else {
			holder.funView.setBackgroundColor(ContextCompat.getColor(context, R.color.zf_main_service_fun_greyed));
		}
		return convertView;
	}

	final class ServiceFunctionViewHolder {
		ZFMainView funView;
	}
}
