// Stand-in for ksoap2-android's SoapPrimitive (org.ksoap2.serialization): a leaf value whose toString is its text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String name, String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
