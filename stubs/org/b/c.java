// Stand-in for the SOAP client library's fault (obfuscated name): thrown when a reply body is a SOAP Fault.
package org.b;

import java.io.IOException;

public class c extends IOException {
    public c(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
    }
}
