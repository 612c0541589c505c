/*
 * Receives a location fix from the map library and starts a reverse geocode of its coordinates
 * with the default map settings. The address result is delivered to LocationResultCallback, which
 * stores it on the test activity.
 */
package com.renvenix.x431pro.openmatics;

import com.renvenix.gmap.map.config.MapSettings;
import com.renvenix.gmap.map.geo.search.GeoCoder;
import com.renvenix.gmap.map.listener.location.MapEventListener;
import com.renvenix.gmap.map.logic.model.MapCallback;

final class LocationCallback implements MapEventListener {

    final  ZFInterfaceTestActivity activity;

    LocationCallback(ZFInterfaceTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(final int code, MapCallback mapCallback) {
        if (mapCallback != null) {
            // Only code 0 counts as a usable fix. Other codes and a null callback are dropped
            // silently, and the int parameter is not consulted.
            if (mapCallback.getCode() == 0) {
                GeoCoder geoCoder = GeoCoder.getInstance();
                GeoCoder.OnResultListener mLocationListener =  new LocationResultCallback(this);
                geoCoder.reverseGeocode(activity, mapCallback.getLclatlng(), MapSettings.getDefault(), mLocationListener);
            }
        }
    }
}
