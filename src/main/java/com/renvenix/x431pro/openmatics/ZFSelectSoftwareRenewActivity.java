/*
 * Lists the update packages stored in DataCache under update_list as one expandable group, in
 * which one item may be selected. The chosen package is sent to ZFSelectPayWayActivity along with
 * the bought-items list. onCreate sets the adapter's static maxSelectable and its titles, items
 * and check states. onClick reads the static checkStates back to collect the selection.
 */
package com.renvenix.x431pro.openmatics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.utils.ClickUtils;
import com.renvenix.x431pro.module.software.PayCardItem;
import com.renvenix.x431pro.openmatics.adapter.SoftwareExpandableAdapter;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;

public class ZFSelectSoftwareRenewActivity extends BaseActivity implements
		View.OnClickListener {

    private List<PayCardItem> updateList;
    private List<PayCardItem> payCardItemList;

	private SoftwareExpandableAdapter adapter;

	/**
	 * Index i holds the items of group i, matching the titles and maxSelect; only one group is
	 * added here.
	 */
	private List<List<PayCardItem>> child = new ArrayList<List<PayCardItem>>();
	private List<Integer> maxSelect = new ArrayList<Integer>();
	private ExpandableListView slist;
	private int check = 0;

	private ArrayList<String> buyItems;

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.layout_select_software_renew);

				// The cast requires an ArrayList of PayCardItem stored under this key.
				updateList = (ArrayList<PayCardItem>) com.renvenix.framework.common.DataCache.getInstance().get("update_list");
				buyItems = getIntent().getStringArrayListExtra("buyItems");
				slist = (ExpandableListView) findViewById(R.id.toolsoftwareListview);
				findViewById(R.id.software_check).setOnClickListener(this);
				adapter = new SoftwareExpandableAdapter(getApplicationContext(), slist);

			List<String> gr = new ArrayList<String>();
			// The title shows the current check count against a limit of 1, e.g. "<label>\t(0/1)".
			gr.add(getString(R.string.zf_soft_check) + "\t" + "(" + check + "/1)");

			maxSelect.add(1);
			// maxSelectable is static, so this value is shared by every adapter instance; it is
			// set along with titles and items before initCheckStates and setAdapter.
			SoftwareExpandableAdapter.maxSelectable = maxSelect;
			adapter.groupTitles = gr;

			child.add(updateList);
			adapter.groupedItems = child;
			adapter.initCheckStates();
			slist.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.software_check: {
				payCardItemList = new ArrayList<PayCardItem>();
				// checkStates is indexed [group][item] like child, and checked items are collected
				// in list order.
				for ( int i = 0; i < SoftwareExpandableAdapter.checkStates.size(); i++) {
					for (int j = 0; j < child.get(i).size(); j++) {
						if (SoftwareExpandableAdapter.checkStates.get(i).get(j)) {
							payCardItemList.add(child.get(i).get(j));
						}
					}
				}

				int size1 = payCardItemList.size();

				// Exactly one selection moves on, and only when the network is available; no
				// selection shows a hint toast, and more than one does nothing here.
				if (size1 > 0) {
					if (size1 == 1) {
						if(ClickUtils.isNetworkAvailable(mContext)) {
							Intent intent = new Intent(mContext, ZFSelectPayWayActivity.class);
							intent.putExtra("data", payCardItemList.get(0));
							intent.putStringArrayListExtra("buyItems", buyItems);
							startActivity(intent);
						} else {
							NToast.longToast(mContext, R.string.common_network_unavailable);
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), R.string.soft_check, Toast.LENGTH_SHORT).show();
				}

				break;
			}

			default:
				break;
		}
	}
}
