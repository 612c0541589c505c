// Stand-in for the maker's preferences library (com.renvenix.framework).
package com.renvenix.framework.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    private static final String FILE_NAME = "app_settings";

    private static PreferencesManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private PreferencesManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The manager of the application's settings file; a new application gets a new one. */
    public static synchronized PreferencesManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PreferencesManager(app);
        }
        return instance;
    }

    private Object raw(String key) {
        return key == null ? null : prefs.getAll().get(key);
    }

    public String get(String key) {
        return getString(key, "");
    }

    public String get(String key, String def) {
        return getString(key, def);
    }

    public String getOrDefault(String key, String def) {
        return getString(key, def);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        Object v = raw(key);
        return v == null ? def : String.valueOf(v);
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = raw(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
        }
        return def;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        Object v = raw(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }
}
