/*
 * Handles the reverse-geocode result by saving it as the test activity's location, then logs the
 * elapsed time and the coordinates under the geotrace tag.
 */
package com.renvenix.x431pro.openmatics;

import android.util.Log;

import com.renvenix.gmap.map.geo.search.GeoCoder;
import com.renvenix.gmap.map.logic.model.MapCallback;

final class LocationResultCallback implements GeoCoder.OnResultListener {

    final LocationCallback parent;

    LocationResultCallback(LocationCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(MapCallback result) {
        // A finishing activity or a null result is ignored, so location keeps its previous value.
        if (!parent.activity.isFinishing() && result != null) {
            parent.activity.location = result;
            double lat, lon;
            lat = parent.activity.location.getLclatlng().getLatitude();
            lon = parent.activity.location.getLclatlng().getLongitude();
            // Elapsed time is now minus the activity's startTime in milliseconds; for example,
            // 5200 minus 3000 logs 2200.
            Log.e("geotrace", "location time=" + (System.currentTimeMillis() - parent.activity.startTime));
            Log.e("geotrace", "lat=" + lat);
            Log.e("geotrace", "lon=" + lon);
            Log.e("geotrace", parent.activity.location.toString());
        }
    }
}
