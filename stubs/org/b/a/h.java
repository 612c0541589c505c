// Stand-in for the SOAP client library's SOAP object (obfuscated name): a named element with ordered properties.
package org.b.a;

import java.util.ArrayList;
import java.util.List;

public class h {
    private final String namespace;
    private final String name;
    private final List<g> properties = new ArrayList<g>();

    public h() {
        this(null, null);
    }

    public h(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /** Adds a property and returns this. */
    public h a(String name, Object value) {
        g p = new g();
        p.setName(name);
        p.setValue(value);
        return a(p);
    }

    public h a(g property) {
        properties.add(property);
        return this;
    }

    /** The first property of that name as a string, or null when there is none. */
    public String a(String name) {
        for (g p : properties) {
            if (name.equals(p.getName())) {
                return p.getValue() == null ? null : p.getValue().toString();
            }
        }
        return null;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public g getProperty(int index) {
        return properties.get(index);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name == null ? "" : name).append('{');
        for (g p : properties) {
            sb.append(p.getName()).append('=').append(p.getValue()).append("; ");
        }
        return sb.append('}').toString();
    }
}
