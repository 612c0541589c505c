// Stand-in for the XML DOM element of the SOAP client library (obfuscated name): a named node whose children are elements or text.
package org.c.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final String namespace;
    private final String name;
    private final List<Object> children = new ArrayList<Object>();

    public a_2(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /** Adds a child element or a text (String) and returns this. */
    public a_2 addChild(Object child) {
        children.add(child);
        return this;
    }

    /** The child at index: an a_2 or a String. */
    public Object a(int index) {
        return children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }
}
