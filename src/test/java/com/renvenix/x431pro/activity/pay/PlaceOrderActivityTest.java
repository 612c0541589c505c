/*
 * Drives the order tab the way the app opens it: from the home page, with the stored login state
 * set to "1" and StandInServer started in setUp. Helpers find tabs by class name through the main
 * activity's LocalActivityManager, read view visibility and text, and read back the orders the
 * server holds for a serial. The tests cover placing an order and moving to payment, cancelling,
 * and the service error codes that appear as toasts. Service answers arrive asynchronously, so
 * each state change is awaited with Host.waitFor before anything is asserted.
 */
package com.renvenix.x431pro.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.x431pro.activity.HomePageActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.module.order.model.OrderCancelResponse;
import com.renvenix.x431pro.module.order.service.OrderService;
import com.renvenix.x431pro.testing.Host;
import com.zf.zfsmartservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.Orders;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order tab, opened from the home page as the program opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.renvenix.x431pro.activity.HomePageActivity")
public class PlaceOrderActivityTest {

    /**
     * All three are rebuilt in setUp for each test; home is the home page tab hosted inside main.
     */
    private MainActivity main;
    private HomePageActivity home;
    private PreferencesManager prefs;

    @Before
    public void setUp() {
        Host.prepare();
        StandInServer.start();
        prefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        // This is written before main is built, so the main activity sees the login state when it
        // is created.
        prefs.putString("login_state", "1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomePageActivity) tab(HomePageActivity.class);
    }

    private Activity tab(Class<?> cls) {
        // This returns null for a tab that has not been started yet, which the waits below use as
        // "not opened yet".
        return main.getLocalActivityManager().getActivity(cls.getName());
    }

    private PlaceOrderActivity openFromShopTile() {
        // The tab switch happens inside this call, so the order tab can be looked up straight
        // after it.
        home.handleHomeItem(268435456);
        return (PlaceOrderActivity) tab(PlaceOrderActivity.class);
    }

    /** The home page's unpaid-order lookup (request 1102) for the serial opens the order tab with its number. */
    private PlaceOrderActivity openUnpaidOrderOf(String serial) {
        // The serial is set on the home page before the lookup runs.
        home.serialNumber = serial;
        home.request(1102);
        Host.waitFor(() -> tab(PlaceOrderActivity.class) != null);
        return (PlaceOrderActivity) tab(PlaceOrderActivity.class);
    }

    private static String createOrder(String serial) {
        // Creates an unpaid order through the service rather than the screen and returns its order
        // number.
        return new OrderService(RuntimeEnvironment.getApplication()).createOrder(serial, "1", "99.0")
                .getCyOrderResult().getLaunchOrderNo();
    }

    private static boolean shows(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> serverOrder(String serial, int index) {
        List<Map<String, Object>> orders = StandInServer.get().orders().orders(serial);
        // Each test uses its own serial, so index 0 is the first order that test created.
        return orders.get(index);
    }

    /** The pay button, below the order text in the payment screen's content. */
    private static View payButton(ChoicePayModeActivity pay) {
        // The content's first child holds the order text at index 0 (read in the first test) and
        // the button at index 1.
        return ((ViewGroup) ((ViewGroup) pay.findViewById(R.id.base_content)).getChildAt(0)).getChildAt(1);
    }

    private void waitForToast(int id) {
        // Only the latest toast is compared, so the wait ends when the expected message is the
        // newest one shown.
        Host.waitFor(() -> home.getString(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void placedOrderGoesToPaymentAndStaysOnReturn() {
        // A separate serial per test keeps its orders apart on the shared server.
        String serial = "985690000611";
        prefs.putString("serialNo", serial);
        PlaceOrderActivity order = openFromShopTile();
        // The button and the order type name come from separate answers, so the wait covers both.
        Host.waitFor(() -> shows(order, R.id.order_now) && text(order, R.id.cy_order_type_name).length() > 0);
        assertEquals("Cloud diagnosis, one year", text(order, R.id.cy_order_type_name));
        assertEquals("￥99.0", text(order, R.id.cy_order_type_price));
        // A new order has no number yet, so neither the pay button nor the number row is shown.
        assertTrue(!shows(order, R.id.enter_pay) && !shows(order, R.id.order_num_layout));

        order.findViewById(R.id.order_now).performClick();
        Host.waitFor(() -> tab(ChoicePayModeActivity.class) != null);
        // The number is read from the server, because the order screen shows none before payment.
        String number = (String) serverOrder(serial, 0).get("launchOrderNo");
        assertEquals(serial, serverOrder(serial, 0).get("serialNo"));
        ChoicePayModeActivity pay = (ChoicePayModeActivity) tab(ChoicePayModeActivity.class);
        Host.waitFor(() -> payButton(pay).isEnabled());
        String shown = ((TextView) ((ViewGroup) payButton(pay).getParent()).getChildAt(0)).getText().toString();
        // The payment screen formats the price with two decimals (99.00), while the order screen
        // showed 99.0; the prefix check leaves room for the text that follows.
        assertTrue(shown, shown.startsWith("Order " + number + "\nPrice: ￥99.00"));
        payButton(pay).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(number, page.getData().getQueryParameter("orderNo"));
        // Opening the payment page pays nothing, so the server still holds the order as unpaid.
        assertEquals(Orders.STATE_UNPAID, serverOrder(serial, 0).get("orderState"));

        pay.onBackPressed();
        // Going back must return to the same order tab instance, not a new one.
        assertTrue(tab(PlaceOrderActivity.class) == order);
        // The order's details and its type (which shows the number) answer separately.
        Host.waitFor(() -> shows(order, R.id.enter_pay) && text(order, R.id.order_remarks).length() > 0
                && text(order, R.id.cy_order_num).length() > 0);
        assertEquals(number, text(order, R.id.cy_order_num));
        // With an open order the screen swaps the order-now button for cancel.
        assertTrue(shows(order, R.id.cancel_order) && !shows(order, R.id.order_now));
    }

    @Test
    public void cancelledOrderStaysCancelledOnReturn() {
        String serial = "985690000612";
        // The order already exists before the screen opens, so the home page's unpaid-order lookup
        // finds it.
        String number = createOrder(serial);
        PlaceOrderActivity order = openUnpaidOrderOf(serial);
        // The order's details and its type answer separately: both, before the cancel.
        Host.waitFor(() -> shows(order, R.id.cancel_order) && number.equals(text(order, R.id.cy_order_num))
                && text(order, R.id.order_remarks).length() > 0);
        // A cancel answer (request 203) that carries no result cancels nothing: the order stays.
        order.onSuccess(203, new OrderCancelResponse());
        assertTrue(shows(order, R.id.cancel_order) && shows(order, R.id.order_num_layout));

        // This is a real cancel through the server: the order becomes cancelled and the screen
        // goes back to order-now.
        order.findViewById(R.id.cancel_order).performClick();
        Host.waitFor(() -> shows(order, R.id.order_now));
        assertEquals(Orders.STATE_CANCELLED, serverOrder(serial, 0).get("orderState"));
        assertTrue(!shows(order, R.id.cancel_order) && !shows(order, R.id.order_num_layout));

        main.selectTab(R.id.btn_home);
        // Returning home and tapping the shop tile again reuses the same order tab.
        assertTrue(openFromShopTile() == order);
        // The reset means the assertion below can only see a toast from this click.
        ShadowToast.reset();
        order.findViewById(R.id.cancel_order).performClick();
        // The order is already cancelled, so cancelling again shows the 405 message; it is read
        // straight after the click, with no wait.
        assertEquals(home.getString(R.string.cy_error_code_tips_405), ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> text(order, R.id.cy_order_type_name).length() > 0);
        // After the refusal the order type reloads and the screen offers a new order instead of
        // payment.
        assertTrue(shows(order, R.id.order_now) && !shows(order, R.id.enter_pay));
    }

    @Test
    public void orderServiceErrorsShowTheirMessages() {
        // With an empty serial, ordering is refused with the 401 message.
        prefs.putString("serialNo", "");
        PlaceOrderActivity order = openFromShopTile();
        Host.waitFor(() -> shows(order, R.id.order_now) && text(order, R.id.cy_order_type_name).length() > 0);
        order.findViewById(R.id.order_now).performClick();
        waitForToast(R.string.cy_error_code_tips_401);

        // An order number the server does not know gives the 405 message.
        main.switchTab(PlaceOrderActivity.class, new Intent().putExtra("LaunchOrderNO", "no-such-order"));
        waitForToast(R.string.cy_error_code_tips_405);

        String serial = "985690000613";
        String number = createOrder(serial);
        // markPaid returns true, which confirms the order existed before it was marked paid.
        assertTrue(StandInServer.get().orders().markPaid(number));
        main.switchTab(PlaceOrderActivity.class, new Intent().putExtra("LaunchOrderNO", number));
        PlaceOrderActivity paid = (PlaceOrderActivity) tab(PlaceOrderActivity.class);
        Host.waitFor(() -> shows(paid, R.id.cancel_order) && text(paid, R.id.order_remarks).length() > 0);
        paid.findViewById(R.id.cancel_order).performClick();
        // Cancelling a paid order is refused with 402, and the server keeps it paid.
        waitForToast(R.string.cy_error_code_tips_402);
        assertEquals(Orders.STATE_PAID, serverOrder(serial, 0).get("orderState"));
    }
}
