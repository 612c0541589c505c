// Stand-in for the maker's map library (com.renvenix.gmap): lookup settings.
package com.renvenix.gmap.map.config;

import java.util.Locale;

public final class MapSettings {

    /** Language of the addresses that geocoding returns. */
    public final Locale locale;

    public MapSettings(Locale locale) {
        this.locale = locale;
    }

    public static MapSettings getDefault() {
        return new MapSettings(Locale.getDefault());
    }
}
