// Stand-in for the maker's network library (com.renvenix.core).
package com.renvenix.core.net.error;

public class RequestException extends RuntimeException {

    private int code;

    public RequestException() {
        super();
    }

    public RequestException(String msg) {
        super(msg);
    }

    public RequestException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public RequestException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return code;
    }
}
