// Stand-in server data: the software packages on sale, read from packages.json beside this file.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Each package is a map with softPackageID, softId, softName, versionNo, versionDetailId, softApplicableArea, softType, price, free, must (a mandatory update). */
public class Catalog {
    /** softType of diagnostic software, of reset functions and of the interface firmware. */
    public static final int CAR = 1, RESET = 0, FIRMWARE = 2;
    private final List<Map<String, Object>> packages = new ArrayList<Map<String, Object>>();
    /** Each package's zip, built once: packages do not change after loading. */
    private final Map<Map<String, Object>, byte[]> files = new IdentityHashMap<Map<String, Object>, byte[]>();

    @SuppressWarnings("unchecked")
    Catalog() throws IOException {
        File f = new File("stubs/server/packages.json");
        InputStream in = f.isFile() ? new FileInputStream(f) : Catalog.class.getResourceAsStream("packages.json");
        if (in == null) {
            throw new IOException("stubs/server/packages.json not found");
        }
        for (Object p : Http.JSON.readValue(in, List.class)) {
            packages.add((Map<String, Object>) p);
            files.put((Map<String, Object>) p, zip((Map<String, Object>) p));
        }
    }

    /** The package's zip: one text file naming the package and its version. */
    private static byte[] zip(Map<String, Object> p) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(buf);
        ZipEntry e = new ZipEntry(p.get("softPackageID") + "/" + p.get("versionNo") + "/VERSION.TXT");
        e.setTime(0);
        zip.putNextEntry(e);
        zip.write((p.get("softName") + " " + p.get("versionNo") + "\r\n").getBytes("UTF-8"));
        zip.close();
        return buf.toByteArray();
    }

    /** The zip of a package of this catalog. */
    byte[] file(Map<String, Object> p) {
        return files.get(p);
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
    Map<String, Object> item(Map<String, Object> p, String lanId) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[] {"softPackageID", "softId", "softName", "versionNo", "versionDetailId",
                "softApplicableArea", "price"}) {
            m.put(k, p.get(k));
        }
        m.put("must", Boolean.TRUE.equals(p.get("must")));
        m.put("lanId", lanId);
        m.put("fileSize", file(p).length);
        return m;
    }
}
