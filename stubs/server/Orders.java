// Stand-in for the vendor's order service (cloud diagnosis subscription): service state per serial, order tiers, orders and the shop count; nothing is paid unless a test says so.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A serial starts in state 0 (trial offered); orders start unpaid (state 0) and are cancelled with
 * state 2. Only a test's {@link #setUserType} or {@link #markPaid} changes that.
 */
public final class Orders implements HttpHandler {
    public static final int STATE_UNPAID = 0, STATE_PAID = 1, STATE_CANCELLED = 2;
    static final int NO_SERIAL = 401, PAID = 402, NOT_FOUND = 405;

    private final Map<String, Integer> userTypes = new LinkedHashMap<String, Integer>();
    private final Map<String, String> tokens = new LinkedHashMap<String, String>();
    private final List<Map<String, Object>> orderTypes = new ArrayList<Map<String, Object>>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();
    private int nextOrder = 1;

    /** One tier can be ordered. */
    public Orders() {
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("orderTypeId", 1);
        t.put("orderTypeName", "Cloud diagnosis, one year");
        t.put("orderTypePrice", 99.0);
        t.put("remark", "Unlimited cloud diagnosis records for one year");
        orderTypes.add(t);
    }

    /** Sets the service state getCyUser answers for the serial (0 trial offered, 1 buy, 2 trial over, 3 renew, 4 use over). */
    public synchronized void setUserType(String serialNo, int userType) {
        userTypes.put(serialNo, userType);
    }

    /** Marks an order paid; false when there is no such unpaid order. */
    public synchronized boolean markPaid(String launchOrderNo) {
        Map<String, Object> o = orders.get(launchOrderNo);
        if (o == null || !Integer.valueOf(STATE_UNPAID).equals(o.get("orderState"))) {
            return false;
        }
        o.put("orderState", STATE_PAID);
        return true;
    }

    /** The orders of the serial, oldest first. */
    public synchronized List<Map<String, Object>> orders(String serialNo) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : orders.values()) {
            if (o.get("serialNo").equals(serialNo)) {
                list.add(new LinkedHashMap<String, Object>(o));
            }
        }
        return list;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Http.serveForm(ex, this, this::answer);
    }

    private Object answer(String service, Map<String, String> form) throws IOException {
        if ("pay".equals(service)) {
            // The payment page that the app opens in the browser: nothing is paid here, the order stays unpaid.
            return new Http.Plain(200, "text/html; charset=utf-8", "<html><body><p>Order " + Http.escape(String.valueOf(form.get("orderNo")))
                    + "</p><p id=\"refused\">Payment is not available</p></body></html>");
        }
        String serialNo = form.get("serialNo") == null ? "" : form.get("serialNo").trim();
        Map<String, Object> order = orders.get(form.get("launchOrderNo"));
        if ("cyUser".equals(service)) {
            if (serialNo.length() == 0) {
                return wrap("getCyUserResult", Http.reply(NO_SERIAL, "no serial number"));
            }
            if (!tokens.containsKey(serialNo)) {
                tokens.put(serialNo, UUID.randomUUID().toString().replace("-", ""));
            }
            Map<String, Object> r = Http.reply(0, "ok");
            r.put("userType", userTypes.containsKey(serialNo) ? userTypes.get(serialNo) : 0);
            r.put("token", tokens.get(serialNo));
            return wrap("getCyUserResult", r);
        } else if ("list".equals(service)) {
            List<Map<String, Object>> list = orders(serialNo);
            Map<String, Object> r = list.isEmpty() ? Http.reply(NOT_FOUND, "no orders") : Http.reply(0, "ok");
            r.put("cyOrderInfoList", list);
            return wrap("cyOrderInfoListResult", r);
        } else if ("types".equals(service)) {
            Map<String, Object> r = Http.reply(0, "ok");
            r.put("cyOrderTypes", orderTypes);
            return wrap("cyOrderTypeResult", r);
        } else if ("create".equals(service)) {
            Map<String, Object> type = null;
            for (Map<String, Object> t : orderTypes) {
                if (String.valueOf(t.get("orderTypeId")).equals(form.get("orderTypeId"))) {
                    type = t;
                }
            }
            if (serialNo.length() == 0) {
                return wrap("cyOrderResult", Http.reply(NO_SERIAL, "no serial number"));
            } else if (type == null) {
                return wrap("cyOrderResult", Http.reply(NOT_FOUND, "no such order type"));
            }
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            o.put("launchOrderNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", nextOrder++));
            o.put("serialNo", serialNo);
            o.put("orderTypeId", type.get("orderTypeId"));
            o.put("orderPrice", type.get("orderTypePrice"));
            o.put("orderState", STATE_UNPAID);
            o.put("orderCreateTime", now);
            orders.put((String) o.get("launchOrderNo"), o);
            Map<String, Object> r = Http.reply(0, "ok");
            r.put("launchOrderNo", o.get("launchOrderNo"));
            r.put("serialNo", serialNo);
            r.put("orderCreateTime", now);
            return wrap("cyOrderResult", r);
        } else if ("info".equals(service)) {
            Map<String, Object> r = order == null ? Http.reply(NOT_FOUND, "no such order") : Http.reply(0, "ok");
            r.put("cyOrderInfo", order == null ? null : new LinkedHashMap<String, Object>(order));
            return wrap("cyOrderInfoResult", r);
        } else if ("cancel".equals(service)) {
            if (order == null) {
                return wrap("cyResult", Http.reply(NOT_FOUND, "no such order"));
            } else if (Integer.valueOf(STATE_PAID).equals(order.get("orderState"))) {
                return wrap("cyResult", Http.reply(PAID, "order is paid"));
            }
            order.put("orderState", STATE_CANCELLED);
            return wrap("cyResult", Http.reply(0, "ok"));
        } else if ("shopStatistics".equals(service)) {
            int unpaid = 0;
            for (Map<String, Object> o : orders(serialNo)) {
                if (Integer.valueOf(STATE_UNPAID).equals(o.get("orderState"))) {
                    unpaid++;
                }
            }
            Map<String, Object> r = Http.reply(0, "ok");
            r.put("data", unpaid);
            return r;
        }
        return null;
    }

    /** The reply: code and message of the inner result, which goes under name. */
    private static Map<String, Object> wrap(String name, Map<String, Object> result) {
        Map<String, Object> reply = Http.reply((Integer) result.get("code"), (String) result.get("message"));
        reply.put(name, result);
        return reply;
    }
}
