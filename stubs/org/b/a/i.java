// Stand-in for the SOAP client library's primitive (obfuscated name): a leaf value whose toString is its text.
package org.b.a;

public class i {
    private final String name;
    private final String value;

    public i(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}
