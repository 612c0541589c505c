// Stand-in for the maker's network library (com.renvenix.core).
package com.renvenix.core.net.error;

public class RequestException extends RuntimeException {
}
