// Stand-in for the maker's network library (com.renvenix.framework).
package com.renvenix.framework.network.http;

public class HttpException extends RuntimeException {

    private int code;

    public HttpException() {
        super();
    }

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return code;
    }
}
