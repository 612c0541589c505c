/*
 * Builds its layout in code, with the pay button off until an order lookup succeeds. Each onResume
 * sends ORDER_INFO. doInBackground queries OrderService with the order number from the intent, and
 * onSuccess fills the text and enables pay only for state 0. A pay click passes the user id,
 * serial number and launch token from preferences to ActionHelper.openPayPage.
 */
package com.renvenix.x431pro.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.framework.network.http.CommException;
import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.helper.ActionHelper;
import com.renvenix.x431pro.module.order.model.OrderInfo;
import com.renvenix.x431pro.module.order.model.OrderInfoResponse;
import com.renvenix.x431pro.module.order.model.OrderInfoResult;
import com.renvenix.x431pro.module.order.service.OrderService;
import com.zf.zfsmartservice.R;

/**
 * Shows the order of the extra "LaunchOrderNO" with its price and state, and opens the order
 * service's payment page for it while it is unpaid. The state is read again on every return.
 */
public class ChoicePayModeActivity extends BaseActivity implements View.OnClickListener {

    private static final int ORDER_INFO = 2001;

    private String launchOrderNo;
    private TextView orderText;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        orderText = new TextView(this);
        payButton = new Button(this);
        payButton.setText(R.string.res_enter_pay);
        // Stays off until a lookup reports state 0, so a failed or pending lookup leaves payment
        // closed.
        payButton.setEnabled(false);
        payButton.setOnClickListener(this);
        root.addView(orderText);
        root.addView(payButton);
        setContentView(root);
        setTitle(R.string.order_info);
        launchOrderNo = getIntent().getStringExtra("LaunchOrderNO");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, for example after the payment page, so a paid order shows its new
        // state and pay is turned off.
        request(ORDER_INFO);
    }

    @Override
    public Object doInBackground(int id) throws CommException {
        if (id == ORDER_INFO) {
            return new OrderService(context).getOrderInfo(launchOrderNo);
        }
        return super.doInBackground(id);
    }

    @Override
    public void onSuccess(int id, Object result) {
        // A null response or a null inner result returns without any message.
        OrderInfoResult infoResult = result == null ? null : ((OrderInfoResponse) result).getCyOrderInfoResult();
        if (id != ORDER_INFO || infoResult == null) {
            return;
        }
        OrderInfo order = infoResult.getCyOrderInfo();
        // A non-zero code or a missing order shows the server's message and leaves the button as
        // it was.
        if (infoResult.getCode() != 0 || order == null) {
            ToastUtils.show(context, infoResult.getMessage());
            return;
        }
        String[] states = getResources().getStringArray(R.array.pay_mode_order_states);
        orderText.setText(getString(R.string.pay_mode_order, order.getLaunchOrderNo(), order.getOrderPrice(),
                order.getOrderCreateTime(), states[Math.min(Math.max(order.getOrderState(), 0), states.length - 1)]));
        // Only state 0 allows payment; every other state, including values out of range, turns pay
        // off.
        payButton.setEnabled(order.getOrderState() == 0);
    }

    @Override
    public void onClick(View v) {
        PreferencesManager prefs = PreferencesManager.getInstance(context);
        ActionHelper.openPayPage(this, prefs.getString("user_id"), prefs.getString("serialNo"),
                prefs.getString("launchToken"), launchOrderNo, 1);
    }

    @Override
    public void onBackPressed() {
        // When this screen is a tab of MainActivity, Back switches to the PlaceOrderActivity tab
        // instead of finishing.
        if (getParent() instanceof MainActivity) {
            ((MainActivity) getParent()).switchTab(PlaceOrderActivity.class, null);
        } else {
            super.onBackPressed();
        }
    }
}
