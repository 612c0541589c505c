// Stand-in for the maker's map library (com.renvenix.gmap): receives a location status.
package com.renvenix.gmap.map.net.callback;

import com.renvenix.gmap.map.logic.model.MapCallback;

public interface StatusResultListener {
    void onStatusResult(int statusCode, MapCallback result);
}
