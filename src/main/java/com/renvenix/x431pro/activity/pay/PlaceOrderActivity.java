/*
 * Lets the user place a recharge order for the first order type the server returns, or view, pay
 * for or cancel an existing order whose number arrives in the "LaunchOrderNO" intent extra. Each
 * onResume binds the views, requests the order types and, when an order number is set, also
 * requests that order's details; the base class runs doInBackground for each request code and
 * routes the result to onSuccess or onFailure. launchOrderNo is the shared state that decides
 * which layout and buttons are shown: a created order sets it and a cancel sets it to an empty
 * string. Placing an order or pressing pay hands the number to the pay-mode tab through the parent
 * MainActivity.
 */
package com.renvenix.x431pro.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.core.net.error.RequestException;
import com.renvenix.diagnosemodule.wiget.LoadDialog;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.module.order.model.CyResult;
import com.renvenix.x431pro.module.order.model.OrderCancelResponse;
import com.renvenix.x431pro.module.order.model.OrderCreateResponse;
import com.renvenix.x431pro.module.order.model.OrderCreateResult;
import com.renvenix.x431pro.module.order.model.OrderInfo;
import com.renvenix.x431pro.module.order.model.OrderInfoResponse;
import com.renvenix.x431pro.module.order.model.OrderInfoResult;
import com.renvenix.x431pro.module.order.model.OrderType;
import com.renvenix.x431pro.module.order.model.OrderTypeResponse;
import com.renvenix.x431pro.module.order.model.OrderTypeResult;
import com.renvenix.x431pro.module.order.service.OrderService;
import com.renvenix.x431pro.utils.StringUtils;
import com.zf.zfsmartservice.R;

import java.util.List;

/**
 * 下单和订单详情类。下单默认加载充值优惠档次的第一档，如果已经下过单则加载订单详情
 */
public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These request codes select a branch in doInBackground, onSuccess and onFailure, so each one
	 * must stay distinct from the others.
	 */
	private final int orderTypeCode = 201;
	private final int createOrderCode = 202;
	private final int orderInfoCode = 2001;
	private final int cancelOrderCode = 203;

	private TextView orderTypeView;
	private LinearLayout orderNumLayout;
	/** 订单类型名称 */
	private TextView orderTypeNameView;
	/** 订单价格 */
	private TextView priceView;
	/** 订单说明 */
	private TextView typeRemarkView;
	private TextView orderNumView;
	/** 订单创建备注 */
	private TextView remarksView;
	/** 订单支付说明 */
	private TextView payTipsView;
	
	/** 下单 */
	private Button orderNowButton;
	/** 进入支付 */
	private Button enterPayButton;
	/** 取消订单 */
	private Button cancelOrderButton;
	
	/**
	 * Holds the list from the last successful order-type response; only its first entry is ever
	 * used.
	 */
	List<OrderType> orderTypes;
	private OrderService orderService;
	/**
	 * Price and id of the first order type; both keep their defaults of 0.0 and 0 until a type
	 * response arrives, and createOrder sends whatever values they hold.
	 */
	private double orderTypePrice;
	private int orderTypeId;
	private String serialNo;
	/**
	 * Null means the intent extra has not been read yet; after a cancel it becomes an empty
	 * string, which is not null, so onResume does not read the old extra again.
	 */
	String launchOrderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_order);
		setTitleBarVisibility(View.GONE);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, and clearing the number makes the next
		// onResume read that intent's order number.
		setIntent(intent);
		launchOrderNo = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (launchOrderNo == null && getIntent() != null) {
			// Read once per intent (onNewIntent clears the number), so a created or cancelled order
			// is kept on return; a missing extra gives null, which leads to the new-order layout below.
			launchOrderNo = getIntent().getStringExtra("LaunchOrderNO");
		}
		// Views and the service are looked up on every resume, so they exist before any request
		// result arrives.
		orderTypeView = (TextView)findViewById(R.id.cy_order_type_id);
		orderNumLayout = (LinearLayout)findViewById(R.id.order_num_layout);
		orderService = new OrderService(context);
		orderNumView = (TextView)findViewById(R.id.cy_order_num);
		orderTypeNameView = (TextView)findViewById(R.id.cy_order_type_name);
		priceView = (TextView)findViewById(R.id.cy_order_type_price);
		typeRemarkView = (TextView)findViewById(R.id.cy_order_type_remark);
		remarksView = (TextView)findViewById(R.id.order_remarks);
		payTipsView = (TextView)findViewById(R.id.order_pay_tips);
		orderNowButton = (Button)findViewById(R.id.order_now);
		enterPayButton = (Button)findViewById(R.id.enter_pay);
		cancelOrderButton = (Button)findViewById(R.id.cancel_order);
		orderNowButton.setOnClickListener(this);
		enterPayButton.setOnClickListener(this);
		cancelOrderButton.setOnClickListener(this);
		// With an order number, the screen shows the order-info title and the number row and
		// fetches the order details; otherwise it shows the new-order layout.
		if (!StringUtils.isEmpty(launchOrderNo)) {
			setTitle(R.string.buy_order);
			orderTypeView.setText(R.string.order_info);
			orderNumLayout.setVisibility(View.VISIBLE);
			startRequest(orderInfoCode);
		} else {
			setTitle(R.string.finish_order);
			orderTypeView.setText(R.string.good_info);
			orderNumLayout.setVisibility(View.GONE);
		}
		// The order types are requested in both cases because the name and price always come from
		// the first type; one loading dialog covers the request, and every handler dismisses it.
		startRequest(orderTypeCode);
		LoadDialog.show(this, getString(R.string.pull_to_refresh_refreshing_label));
	}

	@Override
	public Object doInBackground(int id) throws RequestException {
		switch (id) {
			case cancelOrderCode:
				// Exceptions are only printed and then fall out to the base doInBackground, so a
				// failing call yields whatever the base class returns for that id.
				try {
					orderService = new OrderService(context);
					return orderService.cancelOrder(launchOrderNo);
				} catch (Exception e) {
	                e.printStackTrace();
	            }
				break;
				
			case orderTypeCode:
				try {
	                return orderService.getOrderTypes();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
				break;
				
			case createOrderCode:
				try {
					// The id and price are sent as strings, so an id of 3 and a price of 99.0 go
					// out as "3" and "99.0".
					return orderService.createOrder(serialNo, String.valueOf(orderTypeId), String.valueOf(orderTypePrice));
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
				break;
				
			case orderInfoCode:
				try {
					orderService = new OrderService(context);
					return orderService.getOrderInfo(launchOrderNo);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
				break;
				
			default:
		}
		return super.doInBackground(id);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case orderTypeCode:
			LoadDialog.dismiss(this);
			if (result != null) {
				OrderTypeResponse response = (OrderTypeResponse)result;
				OrderTypeResult otResult = response.getCyOrderTypeResult();
				// A response code of 0 means success; any other code goes to onFailure with
				// errorCode 0, which shows the tip for the server code, and a null result only
				// dismisses the dialog.
				if (otResult != null && otResult.getCode() == 0) {
					orderTypes = otResult.getCyOrderTypes();
					if (orderTypes.size() > 0 && orderTypes.size() >0) {
						OrderType orderType = orderTypes.get(0);
						orderTypeNameView.setText(orderType.getOrderTypeName());
						// A price of 99.0 is shown as "￥99.0".
						priceView.setText("￥" + orderType.getOrderTypePrice());
						typeRemarkView.setText(orderType.getRemark());
						orderTypePrice = orderType.getOrderTypePrice();
						orderTypeId = orderType.getOrderTypeId();
						// The layout follows launchOrderNo as it stands when the types arrive, so
						// a number set by an earlier create or cancel is respected.
						if (!StringUtils.isEmpty(launchOrderNo)) {
							orderNumLayout.setVisibility(View.VISIBLE);
							orderNumView.setText(launchOrderNo);
							remarksView.setVisibility(View.VISIBLE);
							payTipsView.setVisibility(View.VISIBLE);
							orderNowButton.setVisibility(View.GONE);
							enterPayButton.setVisibility(View.VISIBLE);
							cancelOrderButton.setVisibility(View.VISIBLE);
							
						} else {
							orderNumLayout.setVisibility(View.GONE);
							orderNowButton.setVisibility(View.VISIBLE);
							enterPayButton.setVisibility(View.GONE);
							cancelOrderButton.setVisibility(View.GONE);
							remarksView.setVisibility(View.GONE);
							payTipsView.setVisibility(View.GONE);
						}
					}
				} else onFailure(requestCode, 0, result);
			}
			break;
		case createOrderCode:
			LoadDialog.dismiss(this);
			if (result != null) {
				OrderCreateResult ocr = ((OrderCreateResponse)result).getCyOrderResult();
				if (ocr != null && ocr.getCode() == 0) {
					// The number is kept so that the pay and cancel buttons act on this order.
					launchOrderNo = ocr.getLaunchOrderNo();
					ocr.getSerialNo();
					ocr.getOrderCreateTime();
					// The extra uses the same key this activity reads; the cast in the tab switch
					// requires this activity to be hosted as a tab of MainActivity.
					Intent intent = new Intent();
					intent.putExtra("LaunchOrderNO", launchOrderNo);
					((MainActivity)getParent()).switchTab(ChoicePayModeActivity.class, intent);
				} else onFailure(requestCode, 0, result);
			}
			break;
		case orderInfoCode:
			LoadDialog.dismiss(this);
			if (result != null) {
				OrderInfoResult orderInfoResult = ((OrderInfoResponse)result).getCyOrderInfoResult();
				if (orderInfoResult != null && orderInfoResult.getCode() == 0) {
					OrderInfo orderInfo = orderInfoResult.getCyOrderInfo();
					if (orderInfo != null) {
						remarksView.setVisibility(View.VISIBLE);
						payTipsView.setVisibility(View.VISIBLE);
						// The order's creation time is filled into the order_remarks format
						// string.
						remarksView.setText(String.format(getString(R.string.order_remarks), orderInfo.getOrderCreateTime()));
						orderNowButton.setVisibility(View.GONE);
						enterPayButton.setVisibility(View.VISIBLE);
						cancelOrderButton.setVisibility(View.VISIBLE);
					} else {
						// With no order details returned, the place-order button is shown instead
						// of pay and cancel.
						orderNowButton.setVisibility(View.VISIBLE);
						enterPayButton.setVisibility(View.GONE);
						cancelOrderButton.setVisibility(View.GONE);
						remarksView.setVisibility(View.GONE);
						payTipsView.setVisibility(View.GONE);
					}
				} else onFailure(requestCode, 0, result);
			}
			break;
		case cancelOrderCode:
			LoadDialog.dismiss(this);
			if (result != null) {
				OrderCancelResponse cancelResponse = (OrderCancelResponse)result;
				CyResult cyResult = cancelResponse.getCyResult();
				if (cyResult != null && cyResult.getCode() == 0) {
					orderNowButton.setVisibility(View.VISIBLE);
					enterPayButton.setVisibility(View.GONE);
					cancelOrderButton.setVisibility(View.GONE);
					remarksView.setVisibility(View.GONE);
					payTipsView.setVisibility(View.GONE);
					orderNumLayout.setVisibility(View.GONE);
					// An empty string rather than null stops onResume from reloading the cancelled
					// number from the intent.
					launchOrderNo = "";
				} else onFailure(requestCode, 0, result);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, Object result) {
		// The base handler runs first for every code, including the calls made from onSuccess with
		// errorCode 0.
		super.onFailure(requestCode, errorCode, result);
		switch (requestCode) {
		case orderTypeCode:
			LoadDialog.dismiss(this);
			if (result != null) {
				OrderTypeResponse response = (OrderTypeResponse)result;
				OrderTypeResult otResult = response.getCyOrderTypeResult();
				if (otResult != null) {
					// The tip is chosen by the server's result code; if the response or its result
					// is null, only the dialog is dismissed.
					HomePageActivity.showErrorTip(context, otResult.getCode());
				}
			}
			break;
		case createOrderCode:
			LoadDialog.dismiss(this);
			if (result != null) {
				OrderCreateResult ocr = ((OrderCreateResponse)result).getCyOrderResult();
				if (ocr != null) {
					HomePageActivity.showErrorTip(context, ocr.getCode());
				}
			}
			break;
		case orderInfoCode:
			LoadDialog.dismiss(this);
			if (result != null) {
				OrderInfoResult orderInfoResult = ((OrderInfoResponse)result).getCyOrderInfoResult();
				if (orderInfoResult != null) {
					HomePageActivity.showErrorTip(context, orderInfoResult.getCode());
				}
			}
			break;
		case cancelOrderCode:
			LoadDialog.dismiss(this);
			if (result != null) {
				OrderCancelResponse cancelResponse = (OrderCancelResponse)result;
				CyResult cyResult = cancelResponse.getCyResult();
				if (cyResult != null) {
					HomePageActivity.showErrorTip(context, cyResult.getCode());
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public final void startRequest(int requestCode) {
		// Declared final so subclasses cannot change how requests are started; it only delegates
		// to the base class.
		super.startRequest(requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_now:
			int typeId = orderTypeId;
			double typePrice = orderTypePrice;
			// Demo mode uses a fixed serial number, while normal mode reads the stored serial and
			// falls back to an empty string.
			if (GDApplication.isDemoMode()) {
				serialNo = "968490000025";
			} else {
				serialNo = PreferencesManager.getInstance(context).get("serialNo", "");
			}
			orderTypeId = typeId;
			orderTypePrice = typePrice;
			// The order is created from the type id and price of the last order-type response.
			startRequest(createOrderCode);
			LoadDialog.show(this, getString(R.string.pull_to_refresh_refreshing_label));
			break;
		case R.id.enter_pay:
			Intent intent = new Intent();
			// Passes the current order number under the key the pay-mode screen receives.
			intent.putExtra("LaunchOrderNO", launchOrderNo);
			((MainActivity)getParent()).switchTab(ChoicePayModeActivity.class, intent);
			break;
		case R.id.cancel_order:
			String orderNum = launchOrderNo;
			// A cancel request is only sent when an order number is set; otherwise a tip is shown
			// and nothing is sent.
			if (!StringUtils.isEmpty(orderNum)) {
				startRequest(cancelOrderCode);
			    LoadDialog.show(this, getString(R.string.pull_to_refresh_refreshing_label));
			} else {
				NToast.shortToast(context, R.string.cy_error_code_tips_405);
			}
			break;

		default:
			break;
		}
	}
}
