// Stand-in for the maker's map library (com.renvenix.gmap): one location fix from the platform LocationManager.
package com.renvenix.gmap.map.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.renvenix.gmap.map.listener.location.MapEventListener;
import com.renvenix.gmap.map.logic.model.MapCallback;

/**
 * start() reports the last known fix at once, or waits for the next one. The listener gets code 0
 * with the point, or a negative code and null: -1 no provider is enabled, -2 no location permission.
 */
public class MapLocationClient extends BaseLocationClient {

    public MapEventListener listener;

    @Override
    public void start() {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best != null) {
                report(0, best);
                return;
            }
            String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                    : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
            if (provider == null) {
                report(-1, null);
                return;
            }
            manager.requestLocationUpdates(provider, 0L, 0f, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    manager.removeUpdates(this);
                    report(0, location);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            report(-2, null);
        }
    }

    private void report(int code, Location location) {
        if (listener != null) {
            listener.onLocationResult(code, location == null ? null
                    : new MapCallback(code, location.getLatitude(), location.getLongitude(), null));
        }
    }
}
