// Stand-in for the maker's map library (com.renvenix.gmap): base of the location clients.
package com.renvenix.gmap.map.location;

import android.content.Context;

public abstract class BaseLocationClient {

    /** Must be set before start(). */
    public Context context;

    public abstract void start();
}
