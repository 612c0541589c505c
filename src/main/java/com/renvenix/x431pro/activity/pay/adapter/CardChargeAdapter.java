/*
 * Shows each card as a plain TextView and reuses the convertView when it is one. Each row is
 * tagged with its PayCardItem so a click listener can get the card back.
 */
package com.renvenix.x431pro.activity.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431pro.module.card.model.CardItem;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.utils.StringUtils;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's software cards: name, version and end of validity. In the full configuration a
 * card can be clicked (itemClickListener gets the row, tagged with its card).
 */
public class CardChargeAdapter extends BaseAdapter {
	/**
	 * True by default, which keeps rows unclickable; set it to false and assign itemClickListener
	 * to make rows clickable.
	 */
	public boolean basicConfig = true;
	/**
	 * Every element must be a PayCardItem, because getView casts each one.
	 */
	public List<CardItem> items = new ArrayList<CardItem>();
	public View.OnClickListener itemClickListener;
	private final Context context;

	public CardChargeAdapter(Context context, String serialNo) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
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
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(20, 30, 20, 30);
		PayCardItem card = (PayCardItem) items.get(position);
		String text = card.getSoftName() + "  " + card.getVersionNo();
		// The validity text is added only when the expiry date is not empty, giving name, two
		// spaces, version, two spaces, then the formatted date.
		if (!StringUtils.isEmpty(card.getExpiryDate())) {
			text += "  " + context.getString(R.string.pay_card_valid_until, card.getExpiryDate());
		}
		row.setText(text);
		row.setTag(card);
		// Set again on every bind because rows are reused, so a recycled row cannot keep a
		// listener from the other mode.
		row.setOnClickListener(basicConfig ? null : itemClickListener);
		return row;
	}
}
