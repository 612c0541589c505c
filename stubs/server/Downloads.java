// Stand-in for the vendor's software download server: serves each package as a real zip file, only to serials that may have it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/** GET or POST /download/...?serialNo=&versionDetailId= ; honours "Range: bytes=N-". */
public class Downloads implements HttpHandler {
    private final Catalog catalog;
    private final Billing billing;

    Downloads(Catalog catalog, Billing billing) {
        this.catalog = catalog;
        this.billing = billing;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = Http.readForm(ex);
        Map<String, Object> p = catalog.find("versionDetailId", form.get("versionDetailId"));
        if (p == null) {
            Http.writeText(ex, 404, "text/plain", "no such version");
            return;
        }
        if (!Catalog.free(p) && !billing.owns(form.get("serialNo"), (String) p.get("softPackageID"))) {
            Http.writeText(ex, 403, "text/plain", "not purchased");
            return;
        }
        byte[] file = catalog.file(p);
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), file.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
            Http.write(ex, 206, "application/zip", Arrays.copyOfRange(file, from, file.length));
        } else {
            Http.write(ex, 200, "application/zip", file);
        }
    }
}
