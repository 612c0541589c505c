// Stand-in for the SOAP client library's envelope (obfuscated name): writes a SOAP 1.1 request and reads the reply.
package org.b.a;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

public class j {
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Body of the reply: an h, or an org.b.c when the reply is a fault. */
    public Object a;
    /** Body of the request. */
    public Object b;
    /** Header elements of the reply. */
    public org.c.b.a_2[] c;
    /** Header of the request: an org.c.b.a_2[], or a String sent as one "sign" element. */
    public Object d;

    /** The first property of the reply's body element (its "return"). */
    public Object a() throws org.b.c {
        if (a instanceof org.b.c) {
            throw (org.b.c) a;
        }
        if (a instanceof h && ((h) a).getPropertyCount() > 0) {
            return ((h) a).getProperty(0).getValue();
        }
        return null;
    }

    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\">");
        if (d instanceof org.c.b.a_2[]) {
            sb.append("<v:Header>");
            for (org.c.b.a_2 e : (org.c.b.a_2[]) d) {
                writeElement(sb, e);
            }
            sb.append("</v:Header>");
        } else if (d != null) {
            sb.append("<v:Header><sign>").append(escape(d.toString())).append("</sign></v:Header>");
        }
        sb.append("<v:Body>");
        if (b instanceof h) {
            h body = (h) b;
            sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"")
                    .append(escape(body.getNamespace() == null ? "" : body.getNamespace())).append("\">");
            writeProperties(sb, body);
            sb.append("</n0:").append(body.getName()).append('>');
        }
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private static void writeProperties(StringBuilder sb, h object) {
        for (int k = 0; k < object.getPropertyCount(); k++) {
            g p = object.getProperty(k);
            sb.append('<').append(p.getName()).append('>');
            if (p.getValue() instanceof h) {
                writeProperties(sb, (h) p.getValue());
            } else if (p.getValue() != null) {
                sb.append(escape(p.getValue().toString()));
            }
            sb.append("</").append(p.getName()).append('>');
        }
    }

    private static void writeElement(StringBuilder sb, org.c.b.a_2 e) {
        sb.append('<').append(e.getName());
        if (e.getNamespace() != null) {
            sb.append(" xmlns=\"").append(escape(e.getNamespace())).append('"');
        }
        sb.append('>');
        for (int k = 0; k < e.getChildCount(); k++) {
            Object child = e.a(k);
            if (child instanceof org.c.b.a_2) {
                writeElement(sb, (org.c.b.a_2) child);
            } else {
                sb.append(escape(String.valueOf(child)));
            }
        }
        sb.append("</").append(e.getName()).append('>');
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a reply envelope into a (body) and c (header). */
    public void parse(byte[] xml) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new IOException("not a SOAP reply: " + e.getMessage(), e);
        }
        a = null;
        c = null;
        for (Element part : children(doc.getDocumentElement())) {
            if ("Header".equals(part.getLocalName())) {
                java.util.List<Element> heads = children(part);
                c = new org.c.b.a_2[heads.size()];
                for (int k = 0; k < c.length; k++) {
                    c[k] = toElement(heads.get(k));
                }
            } else if ("Body".equals(part.getLocalName()) && !children(part).isEmpty()) {
                Element body = children(part).get(0);
                if ("Fault".equals(body.getLocalName())) {
                    a = new org.b.c(text(body, "faultcode"), text(body, "faultstring"));
                } else {
                    a = toObject(body);
                }
            }
        }
    }

    private static h toObject(Element e) {
        h object = new h(e.getNamespaceURI(), e.getLocalName());
        for (Element child : children(e)) {
            String name = child.getLocalName();
            object.a(name, children(child).isEmpty() ? new i(name, child.getTextContent()) : toObject(child));
        }
        return object;
    }

    private static org.c.b.a_2 toElement(Element e) {
        org.c.b.a_2 element = new org.c.b.a_2(e.getNamespaceURI(), e.getLocalName());
        NodeList nodes = e.getChildNodes();
        for (int k = 0; k < nodes.getLength(); k++) {
            Node n = nodes.item(k);
            if (n instanceof Element) {
                element.addChild(toElement((Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() > 0) {
                element.addChild(n.getNodeValue());
            }
        }
        return element;
    }

    private static String text(Element e, String childName) {
        for (Element child : children(e)) {
            if (childName.equals(child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return "";
    }

    private static java.util.List<Element> children(Element e) {
        java.util.List<Element> list = new java.util.ArrayList<Element>();
        NodeList nodes = e.getChildNodes();
        for (int k = 0; k < nodes.getLength(); k++) {
            if (nodes.item(k) instanceof Element) {
                list.add((Element) nodes.item(k));
            }
        }
        return list;
    }
}
