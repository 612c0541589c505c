/*
 * Shows the upgrade cards offered for the stored device serial number in a list. Each onResume
 * starts request 28672; the base class runs doInBackground for it, which queries the upgrade list
 * for that serial number, and then passes the response to onSuccess or onFailure. onSuccess sets
 * the adapter's basicConfig flag from the full-config value and replaces the adapter's items with
 * the returned cards. Card clicks and charge results go to callback objects built in onCreate
 * around this activity.
 */
package com.renvenix.x431pro.activity.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.core.net.error.RequestException;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.pay.adapter.CardChargeAdapter;
import com.renvenix.x431pro.module.card.model.CardItem;
import com.renvenix.x431pro.module.order.model.ProductBuyUpgradeResponse;
import com.renvenix.x431pro.module.upgrade.ProductUpgradeService;
import com.renvenix.x431pro.openmatics.callback.UploadCallback;
import com.renvenix.x431pro.widget.dialog.ProgressDialogUtils;
import com.zf.zfsmartservice.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卡密充值页
 */
public class PayCardChargeActivity extends BaseActivity {
	private ListView listView;
	private CardChargeAdapter adapter;
	/**
	 * Set to true once a response reports a full-config value other than "0"; no shown code sets
	 * it back to false.
	 */
	private boolean upgradeRequired = false;
	private UploadCallback chargeHandler;
	private String brandName;

	static int sRequestCount = 0;
	
	
	private List<CardItem> orderTypes;
	private String serialNo;

	private String userId;
	int pageIndex = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_card_charge_layout);
		userId = PreferencesManager.getInstance(context).get("user_id");
		// Falls back to an empty serial when none is stored; the same value goes to the adapter
		// and to the upgrade query.
		serialNo = PreferencesManager.getInstance(context).get("serialNo", "");
		brandName = "ILAND";
		listView = (ListView) findViewById(R.id.lv_pay_card_charge);
		adapter = new CardChargeAdapter(context,serialNo);
		listView.setAdapter(adapter);
		// Both callbacks receive this activity, so they must be created after the adapter and list
		// exist.
		chargeHandler = new CardChargeCallback(this);
		adapter.itemClickListener = new CardItemClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key pops one fragment back-stack entry if there is one, then finishes either
		// way; returning true keeps the base class from handling the key again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(getFragmentStack().getBackStackCount()>0){
				getFragmentStack().popBackStack();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the card list is fetched again each time the screen returns.
		startRequest(28672);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Object doInBackground(int id) throws RequestException {
		Object o = null;
		switch (id) {
			case 28672:
				// Runs off the main thread; the returned response is what onSuccess receives as
				// result, and other ids fall through to the base class.
				o = new ProductUpgradeService(context).queryProductUpgradeList(serialNo);
				break;
			default:
				return super.doInBackground(id);
		}
		return o;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case 28672:
				// The progress dialog is dismissed on both the success path and the failure path
				// of this request.
				ProgressDialogUtils.dismiss(context);
				if (result != null) {
					ProductBuyUpgradeResponse r = (ProductBuyUpgradeResponse) result;
					if (r != null && r.getProductBuyUpgradeList() != null) {
						// Only the exact string "0" selects the basic configuration; any other
						// value, including null, marks an upgrade as required.
						if (!"0".equals(r.getProductBuyUpgradeList().getFullConfig())) {
							upgradeRequired = true;
							adapter.basicConfig = false;
							if (r.getProductBuyUpgradeList().getUpgradeSoftInfo() != null) {
								r.getProductBuyUpgradeList().getUpgradeSoftInfo().get(0);
							}
						} else {
							adapter.basicConfig = true;
						}
						List<? extends CardItem> cards = r.getProductBuyUpgradeList().getUpgradeSoftInfo();
						// Copying into a new list widens the wildcard type, and a null card list
						// becomes empty, so the clear below then empties the shown list.
						orderTypes = cards != null ? new ArrayList<CardItem>(cards) : new ArrayList<CardItem>();
						adapter.items.clear();
						adapter.items.addAll(orderTypes);
						adapter.notifyDataSetChanged();
					}
				}
				break;
		}
		// The base handler runs for every request code after the local handling.
		super.onSuccess(requestCode, result);
	}

	@Override
	public void onFailure(int requestCode, int errorCode, Object result) {
		switch (requestCode) {
			case 28672:
				ProgressDialogUtils.dismiss(context);
				break;
		}
	}

	/** 组装当前用户和选中卡号的 JSON 数据 */
	static void buildSelectedCardsJson(PayCardChargeActivity activity) {
		try {
			new JSONObject().put("user", PreferencesManager.getInstance(activity.context).get("user_id"));
			JSONArray array = new JSONArray();
			if (activity.selectedCards != null) {
				for (int i = 0; i < activity.selectedCards.size(); i++) {
					array.put(activity.selectedCards.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String cardNo;
	/**
	 * Starts empty rather than null.
	 */
	ArrayList<String> selectedCards = new ArrayList<String>();

}
