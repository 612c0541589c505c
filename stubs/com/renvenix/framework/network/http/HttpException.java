// Stand-in for the maker's network library (com.renvenix.framework).
package com.renvenix.framework.network.http;

public class HttpException extends RuntimeException {
}
