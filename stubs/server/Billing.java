// Stand-in for the vendor's billing (card passwords, vouchers, web shop): answers unpaid unless a test registered a voucher through registerVoucher.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Billing {
    /** Refusal codes of the purchase calls. */
    public static final int UNKNOWN_VOUCHER = 401, VOUCHER_USED = 402, WRONG_SOFTWARE = 403;

    private static final class Voucher {
        String softPackageID;
        String expiryDate;
        String usedBy;
    }

    private final Map<String, Voucher> vouchers = new HashMap<String, Voucher>();
    /** serial number to (softPackageID to expiry date, "" = no end). */
    private final Map<String, Map<String, String>> purchases = new HashMap<String, Map<String, String>>();
    private Catalog catalog;

    void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    /**
     * A paid voucher (card password): it buys softPackageID, or every reset function when
     * softPackageID is null (the bundle), valid until expiryDate ("yyyy-MM-dd", "" = no end).
     */
    public synchronized void registerVoucher(String code, String softPackageID, String expiryDate) {
        Voucher v = new Voucher();
        v.softPackageID = softPackageID;
        v.expiryDate = expiryDate == null ? "" : expiryDate;
        vouchers.put(code, v);
    }

    /** The serial number that redeemed the voucher, or null. */
    public synchronized String redeemedBy(String code) {
        Voucher v = vouchers.get(code);
        return v == null ? null : v.usedBy;
    }

    /** What the serial number bought: softPackageID to expiry date. */
    public synchronized Map<String, String> purchases(String serialNo) {
        Map<String, String> p = purchases.get(serialNo);
        return p == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(p);
    }

    synchronized boolean owns(String serialNo, String softPackageID) {
        return purchases(serialNo).containsKey(softPackageID);
    }

    /** Redeems a voucher for one package (softPackageID) or for the bundle (null); 0 or a refusal code. */
    synchronized int redeem(String serialNo, String code, String softPackageID) {
        Voucher v = code == null ? null : vouchers.get(code);
        if (v == null || serialNo == null || serialNo.isEmpty()) {
            return UNKNOWN_VOUCHER;
        }
        if (v.usedBy != null) {
            return VOUCHER_USED;
        }
        if (softPackageID == null ? v.softPackageID != null : !softPackageID.equalsIgnoreCase(v.softPackageID)) {
            return WRONG_SOFTWARE;
        }
        v.usedBy = serialNo;
        Map<String, String> owned = purchases.get(serialNo);
        if (owned == null) {
            owned = new LinkedHashMap<String, String>();
            purchases.put(serialNo, owned);
        }
        if (softPackageID != null) {
            owned.put(softPackageID, v.expiryDate);
        } else {
            for (Map<String, Object> p : catalog.all()) {
                if (Catalog.type(p) == Catalog.RESET) {
                    owned.put((String) p.get("softPackageID"), v.expiryDate);
                }
            }
        }
        return 0;
    }

    /** An unused voucher registered for the package, or null. */
    synchronized String openVoucherFor(String softPackageID) {
        for (Map.Entry<String, Voucher> e : vouchers.entrySet()) {
            if (e.getValue().usedBy == null && softPackageID != null && softPackageID.equalsIgnoreCase(e.getValue().softPackageID)) {
                return e.getKey();
            }
        }
        return null;
    }

    static String message(int code) {
        switch (code) {
            case 0:
                return "ok";
            case VOUCHER_USED:
                return "The voucher has already been used";
            case WRONG_SOFTWARE:
                return "The voucher is not valid for this software";
            default:
                return "Unknown voucher";
        }
    }

    /**
     * The web shop page /shop/in-app-purchase/?...&item=id:PKG&type=T. Its Pay button hands the
     * app a voucher that a test registered for the item; without one, payment is refused.
     */
    HttpHandler shopHandler() {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Map<String, String> form = Http.readForm(ex);
                String item = form.containsKey("item") ? form.get("item").replaceFirst("^id:", "") : "";
                Map<String, Object> p = catalog.find("softPackageID", item);
                if (p == null) {
                    Http.writeText(ex, 404, "text/html; charset=utf-8", "<html><body>Unknown item</body></html>");
                    return;
                }
                String voucher = openVoucherFor(item);
                String state = voucher == null ? "FAILED" : "COMPLETE";
                String safe = Http.escape(item);
                Http.writeText(ex, 200, "text/html; charset=utf-8", "<html><body><h3>" + Http.escape(String.valueOf(p.get("softName")))
                        + "</h3><p>Price: " + p.get("price") + "</p>"
                        + (voucher == null ? "<p id=\"refused\">Payment is not available</p>" : "")
                        + "<button id=\"pay\" onclick=\"android.callback('" + state + "," + safe + ","
                        + (voucher == null ? "" : Http.escape(voucher)) + "')\">Pay</button></body></html>");
            }
        };
    }
}
