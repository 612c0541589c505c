// Stand-in for the maker's map library (com.renvenix.gmap): a latitude/longitude pair.
package com.renvenix.gmap.map.logic.model;

public class LocationPoint {

    private final double latitude;
    private final double longitude;

    public LocationPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** "latitude,longitude", as sent in the registration's gps field. */
    public String toSimpleString() {
        return latitude + "," + longitude;
    }
}
