// Stand-in for the maker's in-memory object cache (com.renvenix.framework); also serves common.utils.ObjectCache's caller.
package com.renvenix.framework.common;

import java.util.HashMap;
import java.util.Map;

/** Hands objects from one screen to the next, by key, within the process. */
public class DataCache {

    private static final DataCache INSTANCE = new DataCache();

    private final Map<String, Object> values = new HashMap<String, Object>();

    public static DataCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }
}
