/*
 * Opens the app database on the first getInstance call, creating or upgrading its tables, and
 * keeps one DaoSession for every later caller.
 */
package com.renvenix.x431pro.utils.db.manager;

import android.content.Context;

import com.renvenix.x431pro.utils.db.dao.DaoMaster;
import com.renvenix.x431pro.utils.db.dao.DaoSession;

/**
 * Opens the app database once and hands out its session.
 */
public class DaoManager {

    private static final String DB_NAME = "x431pro.db";

    private static DaoManager instance;

    public final DaoSession daoSession;

    private DaoManager(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DB_NAME, null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    /**
     * synchronized makes two first calls on different threads build only one instance; the
     * application context is kept in place of the caller's, which may be an activity.
     */
    public static synchronized DaoManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new DaoManager(app != null ? app : context);
        }
        return instance;
    }
}
