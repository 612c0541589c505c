/*
 * Keeps a singleton store of history records waiting for upload in the SQLite table
 * HistoryForUpload. Callers read the row with the highest VID through queryLatestRecord and later
 * remove rows by VID with deleteRecord. Each method opens the database, runs one operation and
 * closes it in a finally block, so no connection stays open between calls.
 */
package com.renvenix.x431pro.module.history.upload;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renvenix.framework.utils.CLog;
import com.renvenix.x431pro.module.cloud.model.SimpleInfo;
import com.renvenix.x431pro.utils.AppContextWrapper;

public class HistoryUploadDb {

    public SQLiteOpenHelper helper;

    /**
     * Closes only an open handle and logs failures instead of throwing, so finally blocks can call
     * it even when db is still null.
     */
    public static void closeDatabase(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.close();
            } catch (Exception e) {
                CLog.logException(e);
            }
        }
    }

    private HistoryUploadDb(Context context) {
        String dbName = "cloud_history_for_upload.db";
        helper = new HistoryUploadDbHelper(new AppContextWrapper(context), dbName);
    }

    private static HistoryUploadDb instance;

    /**
     * The first caller's context builds the instance and later contexts are ignored; the second
     * null check inside the lock stops two threads from both creating one.
     */
    public static HistoryUploadDb getInstance(Context context) {
        if (null == instance) {
            synchronized (HistoryUploadDb.class) {
                if (null == instance) {
                    instance = new HistoryUploadDb(context);
                }
            }
        }
        return instance;
    }

    /**
     * 查询最新一条记录，按VID倒序
     */
    public final SimpleInfo queryLatestRecord() {
        SimpleInfo info = new SimpleInfo();  //封装记录（info）
        // A priority of -1 signals that no row was read: empty table, null helper or failed query.
        info.priority = -1;
        if (helper == null) return info;

        String[] cols = {"ID", "VID", "LicenseNumber", "Time", "Remark"};

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getWritableDatabase();
            // Descending VID puts the largest first, so with VIDs 5 and 9 only the 9 row is
            // copied.
            cursor = db.query("HistoryForUpload", cols, null, null, null, null, "VID DESC");
            if (cursor.moveToFirst()) {
                // Row fields go into SimpleInfo's generic slots: VID to priority, LicenseNumber to
                // title, Time to count, Remark to summary.
                info.priority = cursor.getInt(cursor.getColumnIndex("VID"));

                info.title = cursor.getString(cursor.getColumnIndex("LicenseNumber"));
                info.count = cursor.getInt(cursor.getColumnIndex("Time"));
                info.summary = cursor.getString(cursor.getColumnIndex("Remark"));
            }
        } catch (Exception ex) {
            Log.e("XEE", "获取VID err:" + ex.toString());
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(db);
        }
        return info;

    }

    public final int deleteRecord(int vid) {   //删除VID=？的数据
        if (helper == null) return 0;
        SQLiteDatabase db = null;
        int count = 0;
        try {
            db = helper.getWritableDatabase();

            // Deletes every row with that VID and returns the count, or 0 when none matched or the
            // delete threw.
            count = db.delete("HistoryForUpload", "vid=?", new String[]{String.valueOf(vid)});
        } catch (Exception ex) {
            Log.e("XEE", "上传了未诊断上传的记录成功后，删除记录失败");
            ex.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        if (count != 0) CLog.d("XEE", "删除VID=" + vid + " 的记录成功");
        return count;
    }

}
