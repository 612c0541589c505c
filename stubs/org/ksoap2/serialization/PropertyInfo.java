// Stand-in for ksoap2-android's PropertyInfo (org.ksoap2.serialization): a name and a value (its type hint is not kept).
package org.ksoap2.serialization;

public class PropertyInfo {
    private String name;
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** The library's type hint; this stand-in writes every value as its text, so it is not kept. */
    public void setType(Object type) {
    }
}
