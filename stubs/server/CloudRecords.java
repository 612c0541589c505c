// Stand-in for the vendor's cloud diagnosis history service: keeps posted vehicle records and plate photos, answers counts and pages of them.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records are searched by plate number or VIN (case ignored) and listed newest first.
 */
public final class CloudRecords implements HttpHandler {
    static final int BAD_RECORD = 10001;
    private static final String[] INT_FIELDS = {"test_time", "flag", "mileage"};

    private final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
    private final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();

    /**
     * Stores a record given as the upload form's fields (fault_code as its JSON text); false when
     * it has neither VIN nor plate or its fault_code is not JSON.
     */
    @SuppressWarnings("unchecked")
    public synchronized boolean addRecord(Map<String, String> form) {
        if (isEmpty(form.get("vin")) && isEmpty(form.get("plate_num"))) {
            return false;
        }
        Map<String, Object> record = new LinkedHashMap<String, Object>(form);
        try {
            record.put("fault_code", isEmpty(form.get("fault_code")) ? null : Http.JSON.readValue(form.get("fault_code"), LinkedHashMap.class));
            for (String name : INT_FIELDS) {
                record.put(name, isEmpty(form.get(name)) ? 0 : Integer.parseInt(form.get(name).trim()));
            }
        } catch (Exception e) {
            return false;
        }
        records.add(record);
        return true;
    }

    /** The stored records, oldest first. */
    public synchronized List<Map<String, Object>> records() {
        return new ArrayList<Map<String, Object>>(records);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/cloud/image/")) {
                byte[] image;
                synchronized (this) {
                    image = images.get(path.substring("/cloud/image/".length()));
                }
                if (image == null) {
                    Http.writeText(ex, 404, "text/plain", "no image");
                } else {
                    Http.write(ex, 200, "image/jpeg", image);
                }
                return;
            }
            Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
            Map<String, String> form = Http.readForm(ex, files);
            String service = path.substring(path.lastIndexOf('/') + 1);
            Map<String, Object> reply;
            if ("uploadHistory".equals(service)) {
                reply = addRecord(form) ? Http.reply(0, "ok") : Http.reply(BAD_RECORD, "record needs a VIN or plate and a JSON fault_code");
            } else if ("uploadPlateImage".equals(service)) {
                if (files.get("file") == null) {
                    reply = Http.reply(BAD_RECORD, "no file");
                } else {
                    String url;
                    synchronized (this) {
                        String name = "plate" + (images.size() + 1) + ".jpg";
                        images.put(name, files.get("file"));
                        url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/cloud/image/" + name;
                    }
                    Map<String, Object> data = new LinkedHashMap<String, Object>();
                    data.put("thumb", url);
                    data.put("url", url);
                    reply = Http.reply(0, "ok");
                    reply.put("data", data);
                }
            } else if ("queryPlateOrVin".equals(service)) {
                reply = Http.reply(0, "ok");
                reply.put("data", find(form).size());
            } else if ("historyPage".equals(service)) {
                List<Map<String, Object>> found = find(form);
                int size = isEmpty(form.get("size")) ? 6 : Integer.parseInt(form.get("size"));
                int from = Math.min(found.size(), Math.max(0, isEmpty(form.get("page")) ? 0 : Integer.parseInt(form.get("page"))) * size);
                reply = Http.reply(0, "ok");
                reply.put("data", found.subList(from, Math.min(found.size(), from + size)));
            } else {
                Http.writeText(ex, 404, "text/plain", "unknown service " + path);
                return;
            }
            Http.writeJson(ex, reply);
        } catch (RuntimeException e) {
            Http.writeText(ex, 500, "text/plain", e.toString());
        }
    }

    /** The records whose plate_num or vin equals the one asked for, newest first. */
    private synchronized List<Map<String, Object>> find(Map<String, String> form) {
        String key = isEmpty(form.get("plate_num")) ? "vin" : "plate_num";
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Object value = records.get(i).get(key);
            if (!isEmpty(form.get(key)) && value != null && form.get(key).trim().equalsIgnoreCase(value.toString().trim())) {
                found.add(records.get(i));
            }
        }
        return found;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
