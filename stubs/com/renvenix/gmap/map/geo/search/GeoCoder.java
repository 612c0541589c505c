// Stand-in for the maker's map library (com.renvenix.gmap): reverse geocoding through the platform Geocoder.
package com.renvenix.gmap.map.geo.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.renvenix.gmap.map.config.MapSettings;
import com.renvenix.gmap.map.logic.model.LocationPoint;
import com.renvenix.gmap.map.logic.model.MapCallback;

import java.io.IOException;
import java.util.List;

public final class GeoCoder {

    public interface OnResultListener {
        void onResult(MapCallback result);
    }

    private static final GeoCoder INSTANCE = new GeoCoder();

    private GeoCoder() {
    }

    public static GeoCoder getInstance() {
        return INSTANCE;
    }

    /**
     * Looks up the address of a point on a worker thread and hands the result to the listener on
     * the main thread: code 0 with the address, or code -1 with the point alone when none is found.
     */
    public void reverseGeocode(final Context context, final LocationPoint point, final MapSettings settings,
                               final OnResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = null;
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> list = new Geocoder(context, settings.locale)
                                .getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                        if (list != null && !list.isEmpty()) {
                            Address a = list.get(0);
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                                sb.append(i > 0 ? ", " : "").append(a.getAddressLine(i));
                            }
                            address = sb.toString();
                        }
                    } catch (IOException | IllegalArgumentException e) {
                        address = null;
                    }
                }
                final MapCallback result = new MapCallback(address == null ? -1 : 0,
                        point.getLatitude(), point.getLongitude(), address);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        }, "GeoCoder").start();
    }
}
