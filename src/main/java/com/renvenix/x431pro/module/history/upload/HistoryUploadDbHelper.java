/*
 * Defines the HistoryForUpload schema used by HistoryUploadDb at version 1: an autoincrement ID
 * key plus VID, LicenseNumber, Time and Remark columns.
 */
package com.renvenix.x431pro.module.history.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class HistoryUploadDbHelper extends SQLiteOpenHelper {
	private String createTableSql = "create table HistoryForUpload(ID  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
	        + "VID INTEGER,"
	        + "LicenseNumber TEXT,"
	        + "Time INTEGER,"
	        + "Remark Text)";

	public HistoryUploadDbHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate only when the database file is first created, so editing
		// createTableSql leaves an existing table unchanged.
		db.execSQL(createTableSql);
		Log.i("XEE", "Create TB");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		
	}
}
