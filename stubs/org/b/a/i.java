// Stand-in for the SOAP client library's primitive (obfuscated name): a leaf value whose toString is its text.
package org.b.a;

public class i {
    private final String value;

    public i(String name, String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
