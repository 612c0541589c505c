package com.renvenix.x431pro.activity;

import android.app.Application;

import com.renvenix.framework.config.PreferencesManager;
import com.renvenix.golo3.util.GoloUserApi;
import com.renvenix.x431pro.openmatics.utils.ServerConfig;

import java.io.File;

/**
 * The application: keeps the app-wide context for the static helpers that need it.
 */
public class GDApplication extends Application {

    private static GDApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ServerConfig.init(this);
        GoloUserApi.init(this);
    }

    /** The running application, null before it is created. */
    public static GDApplication getInstance() {
        return instance;
    }

    /** The demo build runs on the demo serial without a real device; this build never does. */
    public static boolean isDemoMode() {
        return false;
    }

    /** The logged-in user's name, "" when nobody is logged in. */
    public static String getCurrentUser() {
        return PreferencesManager.getInstance(instance).get("login_username");
    }

    public boolean acceptFile(File file) {
        return file.isFile();
    }
}
