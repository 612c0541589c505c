// Stand-in for the diagnose module's language-id table (com.renvenix.diagnosemodule).
package com.renvenix.diagnosemodule.utils;

/** Maps a country to the diagnose language id, and an id back to its language name. */
public final class AndroidToLan {

    /** Language names by id; id 0 is the fallback, English. */
    private static final String[] NAMES = {"EN", "CN", "TW", "DE", "FR", "ES", "IT", "JP", "KO", "RU", "PT"};

    private AndroidToLan() {
    }

    /** Language id for an ISO country code such as "CN" or "DE"; unknown countries get English. */
    public static int languages(String country) {
        if (country == null) {
            return 0;
        }
        switch (country.toUpperCase(java.util.Locale.US)) {
            case "CN": return 1;
            case "TW": case "HK": case "MO": return 2;
            case "DE": case "AT": case "CH": return 3;
            case "FR": case "BE": return 4;
            case "ES": case "MX": case "AR": return 5;
            case "IT": return 6;
            case "JP": return 7;
            case "KR": return 8;
            case "RU": return 9;
            case "PT": case "BR": return 10;
            default: return 0;
        }
    }

    public static String getIdToLanName(int id) {
        return id >= 0 && id < NAMES.length ? NAMES[id] : NAMES[0];
    }
}
