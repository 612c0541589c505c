/*
 * Click handler for the version check box of one upgrade row. When the clicked view is a CheckBox,
 * it swaps the row's right-hand arrow to the orange down arrow. It then passes the view, the
 * item's soft ID and the list position to the adapter's callback.
 */
package com.renvenix.x431pro.activity.upgrade.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import com.renvenix.x431pro.module.software.PayCardItem;
import com.zf.zfsmartservice.R;

final class UpgradeArrowClickListener implements View.OnClickListener {
	final UpgradeListAdapter adapter;
	final PayCardItem item;
	final int position;
	
	UpgradeArrowClickListener(UpgradeListAdapter adapter, PayCardItem item,
            int listViewPos) {
        this.adapter = adapter;
        this.item = item;
        this.position = listViewPos;
    }
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(View v) {
		if (v instanceof CheckBox) {
			Drawable drawable = adapter.context.getResources().getDrawable(R.drawable.down_orange_arrow);
			Bitmap arrow=BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.down_orange_arrow);
			// The bounds are two thirds of the bitmap size in integer math, so a 30x24 bitmap
			// gives bounds 0,0,20,16, the same scale the adapter uses for the gray arrow.
			drawable.setBounds(0, 0, arrow.getWidth() * 2/3, arrow.getHeight() * 2/3);
			((CheckBox) v).setCompoundDrawables(null, null, drawable, null);
		}
		adapter.callback.onArrowClick(v, item.getSoftId(), position);
	}
}
