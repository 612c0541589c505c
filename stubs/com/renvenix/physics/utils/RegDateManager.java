// Stand-in for the vehicle-interface registration-date store (com.renvenix.physics).
package com.renvenix.physics.utils;

import java.util.HashMap;
import java.util.Map;

/** Registration dates of the interfaces, by serial number. */
public final class RegDateManager {

    private static final RegDateManager INSTANCE = new RegDateManager();

    private final Map<String, String> dates = new HashMap<String, String>();

    private RegDateManager() {
    }

    public static RegDateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveRegDate(String serialNo, String regDate) {
        dates.put(serialNo, regDate);
    }

    public synchronized String getRegDate(String serialNo) {
        return dates.get(serialNo);
    }
}
