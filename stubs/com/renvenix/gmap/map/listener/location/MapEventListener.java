// Stand-in for the maker's map library (com.renvenix.gmap): receives a location fix.
package com.renvenix.gmap.map.listener.location;

import com.renvenix.gmap.map.logic.model.MapCallback;

public interface MapEventListener {
    void onLocationResult(int code, MapCallback result);
}
