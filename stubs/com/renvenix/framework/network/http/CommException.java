// Stand-in for the maker's network library (com.renvenix.framework).
package com.renvenix.framework.network.http;

public class CommException extends RuntimeException {

    /** code is the failure's code (an HTTP status, -400 unreachable, -999 unreadable); only msg is kept. */
    public CommException(int code, String msg) {
        super(msg);
    }

    public CommException(Throwable cause) {
        super(cause);
    }
}
