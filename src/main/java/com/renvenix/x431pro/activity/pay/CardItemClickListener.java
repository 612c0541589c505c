/*
 * On a click on a card row, takes the clicked card from the row's tag and the whole card list from
 * the activity's ListView adapter. It puts that one card in DataCache and starts
 * ZFSelectSoftwareRenewActivity with every listed package id as "buyItems".
 */
package com.renvenix.x431pro.activity.pay;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvenix.framework.common.DataCache;
import com.renvenix.x431pro.activity.pay.adapter.CardChargeAdapter;
import com.renvenix.x431pro.module.card.model.CardItem;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.openmatics.ZFSelectSoftwareRenewActivity;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;

/**
 * A clicked card goes to the renewal screen (DataCache "update_list"); all listed cards count as
 * bought there.
 */
final class CardItemClickListener implements View.OnClickListener {
	final PayCardChargeActivity activity;

	CardItemClickListener(PayCardChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Relies on CardChargeAdapter tagging each row with its PayCardItem. Every adapter item
		// must also be a PayCardItem, or the cast in the loop fails.
		PayCardItem card = (PayCardItem) v.getTag();
		CardChargeAdapter adapter = (CardChargeAdapter) ((ListView) activity.findViewById(R.id.lv_pay_card_charge)).getAdapter();
		ArrayList<String> bought = new ArrayList<String>();
		for (CardItem item : adapter.items) {
			bought.add(((PayCardItem) item).getSoftPackageID());
		}
		ArrayList<PayCardItem> renew = new ArrayList<PayCardItem>();
		renew.add(card);
		DataCache.getInstance().put("update_list", renew);
		activity.startActivity(new Intent(activity, ZFSelectSoftwareRenewActivity.class).putStringArrayListExtra("buyItems", bought));
	}
}
