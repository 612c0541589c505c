// Stand-in for the maker's network library (com.renvenix.framework).
package com.renvenix.framework.network.http;

public class CommException extends RuntimeException {

    private int code;

    public CommException() {
        super();
    }

    public CommException(String msg) {
        super(msg);
    }

    public CommException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public CommException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return code;
    }
}
