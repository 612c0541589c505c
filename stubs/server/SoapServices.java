// Stand-in for the vendor's SOAP services: product upgrade and purchase, software lists, and device activation (a licence server that always refuses).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Serves /services/productUpgradeService, /services/x431PadSoftService and /services/activationService. */
public class SoapServices implements HttpHandler {
    public static final String NAMESPACE = "http://www.vendor.example";
    /** The activation refusal: no sales record for the serial number. */
    public static final int NO_SALES_RECORD = 650;
    static final int NOT_FOUND = 404;

    private final Catalog catalog;
    private final Billing billing;

    SoapServices(Catalog catalog, Billing billing) {
        this.catalog = catalog;
        this.billing = billing;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String service = ex.getRequestURI().getPath().substring("/services/".length());
        Http.SoapCall call;
        try {
            call = Http.readSoap(ex);
        } catch (IOException e) {
            Http.writeSoapFault(ex, e.getMessage());
            return;
        }
        Map<String, String> in = call.params;
        String serial = in.get("serialNo");
        Map<String, Object> ret;
        if ("productUpgradeService".equals(service) && "singleBuyUpgrade".equals(call.method)) {
            Map<String, Object> p = catalog.find("softId", in.get("softId"));
            ret = result(p == null ? Billing.WRONG_SOFTWARE : billing.redeem(serial, in.get("password"), (String) p.get("softPackageID")));
        } else if ("productUpgradeService".equals(service) && "upgradeProduct".equals(call.method)) {
            ret = result(billing.redeem(serial, in.get("password"), null));
        } else if ("productUpgradeService".equals(service) && "landRoverbuyUpgradeList".equals(call.method)) {
            List<Map<String, Object>> owned = owned(serial, in.get("lanId"), false);
            Map<String, Object> list = new LinkedHashMap<String, Object>();
            list.put("fullConfig", owned.isEmpty() ? "0" : "1");
            list.put("upgradeSoftInfo", owned);
            ret = result(0);
            ret.put("productBuyUpgradeList", list);
        } else if ("x431PadSoftService".equals(service) && "getUpdateSoftList".equals(call.method)) {
            ret = result(0);
            ret.put("x431PadSoftList", owned(serial, in.get("lanId"), true));
        } else if ("x431PadSoftService".equals(service) && "getDownloadSoftList".equals(call.method)) {
            ret = result(0);
            ret.put("x431PadSoftList", ofType(Catalog.FIRMWARE, in.get("lanId")));
        } else if ("x431PadSoftService".equals(service) && "getLatestSoftList".equals(call.method)) {
            ret = result(0);
            ret.put("x431PadSoftList", ofType(Integer.parseInt(in.get("softType")), in.get("lanId")));
        } else if ("x431PadSoftService".equals(service) && "getDiagSoftBaseInfo".equals(call.method)) {
            List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> p : catalog.all()) {
                if (Catalog.type(p) != Catalog.FIRMWARE) {
                    Map<String, Object> info = new LinkedHashMap<String, Object>();
                    info.put("softId", p.get("softId"));
                    info.put("softPackageId", p.get("softPackageID"));
                    info.put("softName", p.get("softName"));
                    infos.add(info);
                }
            }
            ret = result(0);
            ret.put("diagSoftBaseInfoList", infos);
        } else if ("x431PadSoftService".equals(service) && "getDiagSoftLatestInfoBySoftId".equals(call.method)) {
            Map<String, Object> p = catalog.find("softId", in.get("softId"));
            ret = result(p == null ? NOT_FOUND : 0);
            if (p != null) {
                ret.put("x431PadSoftList", catalog.item(p, in.get("lanId")));
            }
        } else if ("activationService".equals(service) && "activate".equals(call.method)) {
            ret = result(NO_SALES_RECORD);
        } else if ("activationService".equals(service) && "queryProductRegDates".equals(call.method)) {
            ret = result(NO_SALES_RECORD);
        } else {
            Http.writeSoapFault(ex, "no operation " + call.method + " in " + service);
            return;
        }
        Http.writeSoap(ex, NAMESPACE, call.method, ret);
    }

    private static Map<String, Object> result(int code) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("message", code == NO_SALES_RECORD ? "No sales record for this serial number"
                : code == NOT_FOUND ? "No such software" : Billing.message(code));
        return m;
    }

    private List<Map<String, Object>> ofType(int type, String lanId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : catalog.all()) {
            if (Catalog.type(p) == type) {
                list.add(catalog.item(p, lanId));
            }
        }
        return list;
    }

    /** The software the serial number may use (bought, and free when withFree), with expiry dates; no firmware. */
    private List<Map<String, Object>> owned(String serial, String lanId, boolean withFree) {
        Map<String, String> bought = billing.purchases(serial);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : catalog.all()) {
            String id = (String) p.get("softPackageID");
            if (Catalog.type(p) != Catalog.FIRMWARE && (bought.containsKey(id) || withFree && Catalog.free(p))) {
                Map<String, Object> item = catalog.item(p, lanId);
                item.put("expiryDate", bought.containsKey(id) ? bought.get(id) : "");
                list.add(item);
            }
        }
        return list;
    }
}
