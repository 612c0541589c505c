/*
 * Stores each vehicle handed in as one row of a single SQLite table and reads rows back as
 * VehicleInfo beans, newest first. One lazily built instance owns the SQLiteOpenHelper, which
 * creates the table on first open. saveVehicleInfo writes every bean field plus the current time
 * in seconds, and queryVehicles turns each row back into a bean, with null text read as "" and the
 * seconds formatted as a minute-precision time stamp. The public read and write methods run under
 * the instance lock, so a save and a query never interleave through this manager.
 */
package com.renvenix.x431pro.module.history.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.x431pro.module.history.model.VehicleInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Local diagnosis history: each vehicle opened for diagnosis is stored as one row of table
 * VehicleHistory in diagnose_history.db; its row id is the VID handed to the diagnosis.
 */
public final class HistoryManager {

    /**
     * Set once under the class lock in getInstance; every later caller gets the same object,
     * whatever context it passes.
     */
    private static HistoryManager instance;
    /**
     * Opens the database on demand; each save and query asks it for a database rather than holding
     * one.
     */
    private final SQLiteOpenHelper helper;

    private HistoryManager(Context context) {
        helper = new SQLiteOpenHelper(context, "diagnose_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT makes SQLite hand out ever larger VIDs and never reuse one, which
                // is what lets queryVehicles treat the highest VID as the newest row.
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
            // The instance lives as long as the process, so it keeps the application context
            // rather than the caller's, falling back to the given one only when none is returned.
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
        // Stored as whole seconds, for example a clock reading of 1234567 ms becomes 1234;
        // queryVehicles multiplies by 1000 to get back to milliseconds.
        values.put("Time", System.currentTimeMillis() / 1000);
        // SQLiteDatabase.insert returns the new row id, which becomes the VID, or -1 on failure
        // instead of throwing.
        return helper.getWritableDatabase().insert("VehicleHistory", null, values);
    }

    /** The stored vehicles, newest first; the time stamp is the time they were stored. */
    public List<VehicleInfo> getVehicleInfoList() {
        // An empty selection (null) means no WHERE clause, so every stored row comes back.
        return queryVehicles(null);
    }

    /** The stored vehicles that match the selection (a ? for each arg), newest first. */
    public synchronized List<VehicleInfo> queryVehicles(String selection, String... args) {
        List<VehicleInfo> list = new ArrayList<VehicleInfo>();
        // Ordering by VID DESC gives newest first because VIDs only grow; a selection with a ?
        // needs one arg per ?, in order.
        Cursor c = helper.getReadableDatabase().query("VehicleHistory", null, selection, args, null, null, "VID DESC");
        try {
            while (c.moveToNext()) {
                VehicleInfo info = new VehicleInfo();
                info.setSN(text(c, "SN"));
                info.setVIN(text(c, "VIN"));
                info.setLicenseNumber(text(c, "LicenseNumber"));
                info.setMark(text(c, "Mark"));
                info.setModel(text(c, "Model"));
                info.setSubModel(text(c, "SubModel"));
                info.setYear(text(c, "Year"));
                info.setEngine(text(c, "Engine"));
                info.setMileage(c.getInt(c.getColumnIndexOrThrow("Mileage")));
                info.setVehicleUID(text(c, "VehicleUID"));
                info.setVehicleSoftVersion(text(c, "VehicleSoftVersion"));
                info.setDiagSoftVersion(text(c, "DiagSoftVersion"));
                info.setLanguage(c.getInt(c.getColumnIndexOrThrow("Language")));
                info.setMenuPath(text(c, "MenuPath"));
                info.setPath(text(c, "Path"));
                info.setFlag(c.getInt(c.getColumnIndexOrThrow("Flag")));
                // Seconds are scaled back to milliseconds, so a stored 90 becomes 90000 ms, and
                // formatted in the device's default time zone, dropping the seconds.
                info.setTimeStamp(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new Date(c.getLong(c.getColumnIndexOrThrow("Time")) * 1000)));
                list.add(info);
            }
        } finally {
            // Closing in finally frees the cursor even when a missing column makes
            // getColumnIndexOrThrow throw mid-loop.
            c.close();
        }
        return list;
    }

    /**
     * Turns a SQL NULL, as left by a null bean field at save time, into "", so callers never get
     * null text from a query.
     */
    private static String text(Cursor c, String column) {
        String value = c.getString(c.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }
}
