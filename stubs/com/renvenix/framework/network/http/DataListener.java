// Stand-in for the maker's network library (com.renvenix.framework).
package com.renvenix.framework.network.http;

public interface DataListener {

    Object doInBackground(int requestCode) throws CommException;

    void onSuccess(int requestCode, Object result);

    void onFailure(int requestCode, int state, Object result);
}
