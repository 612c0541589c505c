package com.renvenix.x431pro.module.history.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.x431pro.module.history.model.VehicleInfo;

/**
 * Local diagnosis history: each vehicle opened for diagnosis is stored as one row of table
 * VehicleHistory in diagnose_history.db; its row id is the VID handed to the diagnosis.
 */
public final class HistoryManager {

    private static HistoryManager instance;
    private final SQLiteOpenHelper helper;

    private HistoryManager(Context context) {
        helper = new SQLiteOpenHelper(context, "diagnose_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table VehicleHistory(VID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "SN TEXT, VIN TEXT, LicenseNumber TEXT, Mark TEXT, Model TEXT, SubModel TEXT,"
                        + "Year TEXT, Engine TEXT, Mileage INTEGER, VehicleUID TEXT, VehicleSoftVersion TEXT,"
                        + "DiagSoftVersion TEXT, Language INTEGER, MenuPath TEXT, Path TEXT, Flag INTEGER,"
                        + "Time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized HistoryManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new HistoryManager(app != null ? app : context);
        }
        return instance;
    }

    /**
     * Stores the vehicle and returns its new VID, or -1 when the row could not be written.
     */
    public synchronized long saveVehicleInfo(VehicleInfo info) {
        ContentValues values = new ContentValues();
        values.put("SN", info.getSN());
        values.put("VIN", info.getVIN());
        values.put("LicenseNumber", info.getLicenseNumber());
        values.put("Mark", info.getMark());
        values.put("Model", info.getModel());
        values.put("SubModel", info.getSubModel());
        values.put("Year", info.getYear());
        values.put("Engine", info.getEngine());
        values.put("Mileage", info.getMileage());
        values.put("VehicleUID", info.getVehicleUID());
        values.put("VehicleSoftVersion", info.getVehicleSoftVersion());
        values.put("DiagSoftVersion", info.getDiagSoftVersion());
        values.put("Language", info.getLanguage());
        values.put("MenuPath", info.getMenuPath());
        values.put("Path", info.getPath());
        values.put("Flag", info.getFlag());
        values.put("Time", System.currentTimeMillis() / 1000);
        return helper.getWritableDatabase().insert("VehicleHistory", null, values);
    }
}
