// Stand-in for the maker's common HTTP library (com.renvenix.common): the parameters of a download request.
package com.renvenix.common.net.http;

import com.renvenix.framework.network.http.RequestParams;

public class CommParams extends RequestParams {
}
