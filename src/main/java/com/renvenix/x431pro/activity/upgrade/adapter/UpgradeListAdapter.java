/*
 * Binds PayCardItem upgrade entries to rows of the upgrade_list_item layout, reusing row views
 * through a ViewHolder stored as the view tag. setItems must be called before rows are requested,
 * and getCount reports 0 while the list is null. Each bind attaches new listener objects that read
 * this adapter's context and callback fields. Through them, arrow clicks and check changes for a
 * row reach the UpgradeCallback with that row's item.
 */
package com.renvenix.x431pro.activity.upgrade.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.activity.upgrade.UpgradeCallback;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.openmatics.utils.ServiceResetMapper;
import com.renvenix.x431pro.utils.VehicleUtils;
import com.zf.zfsmartservice.R;

import java.util.List;

/**
 * 升级列表的适配器
 */
public class UpgradeListAdapter extends BaseAdapter {
	protected Context context;
	protected UpgradeCallback callback;
	protected List<PayCardItem> items;
	/**
	 * Holds the holder of the row being bound. getView reassigns it on every call, so its value
	 * only applies within that call.
	 */
	private ViewHolder holder;
	protected LayoutInflater inflater;
	private ServiceResetMapper converter;
	static final class ViewHolder{
		TextView name;
		TextView oldVersion;
		CheckBox upgradeBox;
		TextView fileSize;
		CheckBox checkBox;
	}
	public UpgradeListAdapter(Context context,
			UpgradeCallback callback) {
		this.context=context;
		this.callback=callback;
		this.inflater= LayoutInflater.from(context);
		converter = new ServiceResetMapper();
	}
	public final void setItems(List<PayCardItem> items){
		this.items=items;
	}
	@Override
	public int getCount() {
		return items != null ? items.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Throws if setItems was never called or the position is outside the list.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PayCardItem item=items.get(position);
		if(convertView == null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.upgrade_list_item, null);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.cbox_item);
			holder.name=(TextView)convertView.findViewById(R.id.tv_carname_item);
			holder.oldVersion=(TextView)convertView.findViewById(R.id.tv_curversion_item);
			holder.upgradeBox=(CheckBox)convertView.findViewById(R.id.tv_upgradeversion_item);
			holder.fileSize=(TextView)convertView.findViewById(R.id.tv_filesize_item);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Only items that are not mandatory and have type 3 get a clickable version box with a
		// gray down arrow. Every other row clears the drawable, the clickable state and the
		// listener, because a recycled view may still carry them from an earlier row.
		if(item != null && !item.isMust() && 3 == item.getType()){
			Drawable drawable = context.getResources().getDrawable(R.drawable.down_gray_arrow);
			Bitmap arrow=BitmapFactory.decodeResource(context.getResources(), R.drawable.down_gray_arrow);
			drawable.setBounds(0, 0, arrow.getWidth() * 2/3, arrow.getHeight() * 2/3);
			
			holder.upgradeBox.setCompoundDrawables(null, null, drawable, null);
			holder.upgradeBox.setClickable(true);
			holder.upgradeBox.setChecked(false);
			holder.upgradeBox.setOnClickListener(new UpgradeArrowClickListener(this, item, position));
		}else{
			holder.upgradeBox.setCompoundDrawables(null, null, null, null);
			holder.upgradeBox.setClickable(false);
			holder.upgradeBox.setChecked(false);
			holder.upgradeBox.setOnClickListener(null);
		}
		if(item !=null ){
			String name = "";
			// Package IDs containing RESET are mapped to a display name. If the ID lacks RESET or
			// the mapper returns an empty name, the soft name is shown instead.
			if (item.getSoftPackageID().contains("RESET")) {
				name = converter.getResetName(item.getSoftPackageID());
			}
			if (StringUtils.isEmpty(name)) {
				name = item.getSoftName();
			}
			String displayName = name;
			// A name equal to EOBD in any letter case, such as eobd, is shown as EOBD2.
			if(name.equalsIgnoreCase("EOBD")){
				displayName = "EOBD2";
			} 
			holder.name.setText(displayName);
			holder.oldVersion.setText(item.getMaxOldVersion());
			holder.upgradeBox.setText(item.getVersionNo());
			holder.fileSize.setText(VehicleUtils.formatFileSize(item.getFileSize()));
			// Mandatory items keep their check box disabled, so the user cannot change their
			// selection.
			holder.checkBox.setEnabled(!item.isMust());
			// The old listener is detached before setChecked. Otherwise restoring this row's state
			// on a recycled box would fire the previous item's listener and overwrite its checked
			// flag.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(item.isChecked());
			holder.checkBox.setOnCheckedChangeListener(new UpgradeCheckChangeListener(this, item));
		}
		return convertView;
	}
}
