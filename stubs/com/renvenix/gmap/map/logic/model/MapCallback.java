// Stand-in for the maker's map library (com.renvenix.gmap): a location result with its status code.
package com.renvenix.gmap.map.logic.model;

/** A located point; code 0 means success. The address is filled by reverse geocoding. */
public class MapCallback extends LocationPoint {

    private final int code;
    private final String address;

    public MapCallback(int code, double latitude, double longitude, String address) {
        super(latitude, longitude);
        this.code = code;
        this.address = address == null ? "" : address;
    }

    public int getCode() {
        return code;
    }

    public LocationPoint getLclatlng() {
        return this;
    }

    @Override
    public String toString() {
        return "MapCallback{code=" + code + ", lat=" + getLatitude() + ", lon=" + getLongitude()
                + ", address=" + address + "}";
    }
}
