// Stand-in server helpers: read form, JSON and SOAP requests and write JSON, text and SOAP replies.
package server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.map.ObjectMapper;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public final class Http {
    static final ObjectMapper JSON = new ObjectMapper();

    private Http() {
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }

    public static String readBody(HttpExchange ex) throws IOException {
        return new String(readBytes(ex.getRequestBody()), "UTF-8");
    }

    /** Query parameters plus the form fields of the body (url-encoded or multipart text parts). */
    public static Map<String, String> readForm(HttpExchange ex) throws IOException {
        return readForm(ex, null);
    }

    /** As readForm; the file parts of a multipart body go into files (name to bytes) when it is not null. */
    public static Map<String, String> readForm(HttpExchange ex, Map<String, byte[]> files) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        decode(ex.getRequestURI().getRawQuery(), form);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readBytes(ex.getRequestBody());
        if (type != null && type.startsWith("multipart/")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), form, files);
        } else {
            decode(new String(body, "UTF-8"), form);
        }
        return form;
    }

    private static void decode(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } else if (!pair.isEmpty()) {
                into.put(URLDecoder.decode(pair, "UTF-8"), "");
            }
        }
    }

    private static void readMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files)
            throws IOException {
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                if (files != null) {
                    files.put(name.group(1), content.getBytes("ISO-8859-1"));
                }
            } else {
                form.put(name.group(1), new String(content.getBytes("ISO-8859-1"), "UTF-8"));
            }
        }
    }

    public static void writeJson(HttpExchange ex, Object reply) throws IOException {
        writeJson(ex, 200, reply);
    }

    public static void writeJson(HttpExchange ex, int status, Object reply) throws IOException {
        write(ex, status, "application/json; charset=utf-8", JSON.writeValueAsBytes(reply));
    }

    public static void writeText(HttpExchange ex, int status, String contentType, String text) throws IOException {
        write(ex, status, contentType, text.getBytes("UTF-8"));
    }

    public static void write(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The answer of a form service to one request. */
    public interface FormService {
        /**
         * The reply to the service (the last part of the path) with the form: written as JSON, or as
         * is when it is a {@link Plain}; null when there is no such service.
         */
        Object answer(String service, Map<String, String> form) throws IOException;
    }

    /** A reply that is not JSON: status, content type and body. */
    public static final class Plain {
        final int status;
        final String contentType;
        final byte[] body;

        public Plain(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Plain(int status, String contentType, String text) throws IOException {
            this(status, contentType, text.getBytes("UTF-8"));
        }
    }

    /**
     * Reads the form and writes what service answers while holding lock: 404 when it answers null,
     * 500 with the exception when one is thrown.
     */
    public static void serveForm(HttpExchange ex, Object lock, FormService service) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = readForm(ex);
            Object reply;
            synchronized (lock) {
                reply = service.answer(path.substring(path.lastIndexOf('/') + 1), form);
            }
            if (reply == null) {
                writeText(ex, 404, "text/plain", "unknown service " + path);
            } else if (reply instanceof Plain) {
                Plain plain = (Plain) reply;
                write(ex, plain.status, plain.contentType, plain.body);
            } else {
                writeJson(ex, reply);
            }
        } catch (RuntimeException e) {
            writeText(ex, 500, "text/plain", e.toString());
        }
    }

    /** A map with code and message, the common reply of the JSON services. */
    public static Map<String, Object> reply(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    /** A SOAP request: the method (body element) and its parameters by name. */
    public static final class SoapCall {
        public String method;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
    }

    public static SoapCall readSoap(HttpExchange ex) throws IOException {
        SoapCall call = new SoapCall();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element env = factory.newDocumentBuilder().parse(new ByteArrayInputStream(readBytes(ex.getRequestBody())))
                    .getDocumentElement();
            for (Element part : children(env)) {
                if ("Body".equals(part.getLocalName()) && !children(part).isEmpty()) {
                    Element method = children(part).get(0);
                    call.method = method.getLocalName();
                    for (Element p : children(method)) {
                        call.params.put(p.getLocalName(), p.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad SOAP request: " + e.getMessage(), e);
        }
        return call;
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = e.getChildNodes();
        for (int k = 0; k < nodes.getLength(); k++) {
            if (nodes.item(k).getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) nodes.item(k));
            }
        }
        return list;
    }

    /**
     * Writes the SOAP reply &lt;methodResponse&gt;&lt;return&gt;...&lt;/return&gt;: a map becomes child elements,
     * a list repeats its element, anything else is text.
     */
    public static void writeSoap(HttpExchange ex, String namespace, String method, Map<String, ?> ret) throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        sb.append("<ns1:").append(method).append("Response xmlns:ns1=\"").append(escape(namespace)).append("\">");
        xml(sb, "return", ret);
        sb.append("</ns1:").append(method).append("Response></soap:Body></soap:Envelope>");
        writeText(ex, 200, "text/xml; charset=utf-8", sb.toString());
    }

    /** Writes a SOAP Fault (HTTP 500). */
    public static void writeSoapFault(HttpExchange ex, String faultString) throws IOException {
        writeText(ex, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Server</faultcode><faultstring>" + escape(faultString)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
    }

    private static void xml(StringBuilder sb, String name, Object value) {
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                xml(sb, name, item);
            }
            return;
        }
        sb.append('<').append(name).append('>');
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                xml(sb, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value != null) {
            sb.append(escape(String.valueOf(value)));
        }
        sb.append("</").append(name).append('>');
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
