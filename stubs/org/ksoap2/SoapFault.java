// Stand-in for ksoap2-android's SoapFault (org.ksoap2): thrown when a reply body is a SOAP Fault.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
    }
}
