// Stand-in server data: the software packages on sale, read from packages.json beside this file.
package server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Each package is a map with softPackageID, softId, softName, versionNo, versionDetailId, softApplicableArea, softType, price, free, must (a mandatory update). */
public class Catalog {
    /** softType of diagnostic software, of reset functions and of the interface firmware. */
    public static final int CAR = 1, RESET = 0, FIRMWARE = 2;
    private final List<Map<String, Object>> packages = new ArrayList<Map<String, Object>>();

    @SuppressWarnings("unchecked")
    Catalog() throws IOException {
        File f = new File("stubs/server/packages.json");
        InputStream in = f.isFile() ? new FileInputStream(f) : Catalog.class.getResourceAsStream("packages.json");
        if (in == null) {
            throw new IOException("stubs/server/packages.json not found");
        }
        for (Object p : Http.JSON.readValue(in, List.class)) {
            packages.add((Map<String, Object>) p);
        }
    }

    public synchronized List<Map<String, Object>> all() {
        return new ArrayList<Map<String, Object>>(packages);
    }

    public synchronized Map<String, Object> find(String field, String value) {
        for (Map<String, Object> p : packages) {
            if (value != null && value.equalsIgnoreCase(String.valueOf(p.get(field)))) {
                return p;
            }
        }
        return null;
    }

    static int type(Map<String, Object> p) {
        return ((Number) p.get("softType")).intValue();
    }

    static boolean free(Map<String, Object> p) {
        return Boolean.TRUE.equals(p.get("free"));
    }

    /** The package as a list item of the soft services, in the client's language, with its file size. */
    static Map<String, Object> item(Map<String, Object> p, String lanId) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[] {"softPackageID", "softId", "softName", "versionNo", "versionDetailId",
                "softApplicableArea", "price"}) {
            m.put(k, p.get(k));
        }
        m.put("must", Boolean.TRUE.equals(p.get("must")));
        m.put("lanId", lanId);
        m.put("fileSize", Downloads.packageFile(p).length);
        return m;
    }
}
