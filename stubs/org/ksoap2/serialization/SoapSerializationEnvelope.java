// Stand-in for ksoap2-android's SoapSerializationEnvelope (org.ksoap2.serialization): writes a SOAP 1.1 request and reads the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope {
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Body of the reply: a SoapObject, or a SoapFault when the reply is a fault. */
    public Object bodyIn;
    /** Body of the request. */
    public Object bodyOut;
    /** Header elements of the reply. */
    public org.kxml2.kdom.Element[] headerIn;
    /** Header of the request: an org.kxml2.kdom.Element[], or a String sent as one "sign" element. */
    public Object headerOut;

    /** Sets the body of the request, as bodyOut does. */
    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the reply's body element (its "return"). */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        // Only the first property comes back here, even when the reply body holds several, unlike
        // ksoap2, which returns a Vector of all of them when there is more than one.
        if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
            return ((SoapObject) bodyIn).getPropertyInfo(0).getValue();
        }
        return null;
    }

    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\">");
        if (headerOut instanceof org.kxml2.kdom.Element[]) {
            sb.append("<v:Header>");
            for (org.kxml2.kdom.Element e : (org.kxml2.kdom.Element[]) headerOut) {
                writeElement(sb, e);
            }
            sb.append("</v:Header>");
        } else if (headerOut != null) {
            sb.append("<v:Header><sign>").append(escape(headerOut.toString())).append("</sign></v:Header>");
        }
        sb.append("<v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"")
                    .append(escape(body.getNamespace() == null ? "" : body.getNamespace())).append("\">");
            writeProperties(sb, body);
            sb.append("</n0:").append(body.getName()).append('>');
        }
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private static void writeProperties(StringBuilder sb, SoapObject object) {
        for (int k = 0; k < object.getPropertyCount(); k++) {
            PropertyInfo p = object.getPropertyInfo(k);
            // Each property is written as a bare element holding its text, with no xsi:type
            // attribute, unlike ksoap2, which adds a type attribute to each value unless
            // implicitTypes is set.
            sb.append('<').append(p.getName()).append('>');
            if (p.getValue() instanceof SoapObject) {
                writeProperties(sb, (SoapObject) p.getValue());
            } else if (p.getValue() != null) {
                sb.append(escape(p.getValue().toString()));
            }
            sb.append("</").append(p.getName()).append('>');
        }
    }

    private static void writeElement(StringBuilder sb, org.kxml2.kdom.Element e) {
        sb.append('<').append(e.getName());
        if (e.getNamespace().length() > 0) {
            sb.append(" xmlns=\"").append(escape(e.getNamespace())).append('"');
        }
        sb.append('>');
        for (int k = 0; k < e.getChildCount(); k++) {
            Object child = e.getChild(k);
            if (child instanceof org.kxml2.kdom.Element) {
                writeElement(sb, (org.kxml2.kdom.Element) child);
            } else {
                sb.append(escape(String.valueOf(child)));
            }
        }
        sb.append("</").append(e.getName()).append('>');
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a reply envelope into bodyIn and headerIn. */
    public void parse(byte[] xml) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new IOException("not a SOAP reply: " + e.getMessage(), e);
        }
        bodyIn = null;
        headerIn = null;
        for (Element part : children(doc.getDocumentElement())) {
            if ("Header".equals(part.getLocalName())) {
                java.util.List<Element> heads = children(part);
                headerIn = new org.kxml2.kdom.Element[heads.size()];
                for (int k = 0; k < headerIn.length; k++) {
                    headerIn[k] = toElement(heads.get(k));
                }
            } else if ("Body".equals(part.getLocalName()) && !children(part).isEmpty()) {
                Element body = children(part).get(0);
                if ("Fault".equals(body.getLocalName())) {
                    bodyIn = new SoapFault(text(body, "faultcode"), text(body, "faultstring"));
                } else {
                    bodyIn = toObject(body);
                }
            }
        }
    }

    private static SoapObject toObject(Element e) {
        SoapObject object = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Element child : children(e)) {
            String name = child.getLocalName();
            object.addProperty(name, children(child).isEmpty() ? new SoapPrimitive(name, child.getTextContent()) : toObject(child));
        }
        return object;
    }

    private static org.kxml2.kdom.Element toElement(Element e) {
        org.kxml2.kdom.Element element = new org.kxml2.kdom.Element().createElement(e.getNamespaceURI(), e.getLocalName());
        NodeList nodes = e.getChildNodes();
        for (int k = 0; k < nodes.getLength(); k++) {
            Node n = nodes.item(k);
            if (n instanceof Element) {
                element.addChild(org.kxml2.kdom.Node.ELEMENT, toElement((Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() > 0) {
                element.addChild(org.kxml2.kdom.Node.TEXT, n.getNodeValue());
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
