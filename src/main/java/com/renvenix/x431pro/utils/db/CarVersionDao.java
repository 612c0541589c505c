/*
 * Maps CarVersion to the CAR_VERSION table for greenDAO, reading and writing its public fields
 * directly. As with the CAR_ICON mapping, the Properties ordinals, the column order in
 * createTable, the bind indexes (ordinal+1) and the readEntity offsets must stay in step. The
 * table has no unique constraint, so rows that repeat a serial, package and version can exist even
 * though CarVersion.equals treats them as one.
 */
package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renvenix.x431pro.utils.db.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CAR_VERSION".
 */
public class CarVersionDao extends AbstractDao<CarVersion, Long> {

    public static final String TABLENAME = "CAR_VERSION";

    /**
     * Properties of entity CarVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id; the other ordinals follow the table's column
         * order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SerialNo = new Property(1, String.class, "serialNo", false, "SERIAL_NO");
        public final static Property SoftPackageId = new Property(2, String.class, "softPackageId", false, "SOFT_PACKAGE_ID");
        public final static Property VersionNo = new Property(3, String.class, "versionNo", false, "VERSION_NO");
        public final static Property LanguageList = new Property(4, String.class, "languageList", false, "LANGUAGE_LIST");
        /**
         * A primitive boolean stored as INTEGER NOT NULL, so it defaults to false and never reads
         * as null.
         */
        public final static Property IsDownload = new Property(5, boolean.class, "isDownload", false, "IS_DOWNLOAD");
    }

    public CarVersionDao(DaoConfig config) {
        super(config);
    }

    public CarVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true the call is harmless when the table already exists; with false, a second call
        // fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_VERSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERIAL_NO\" TEXT," + // 1: serialNo
                "\"SOFT_PACKAGE_ID\" TEXT," + // 2: softPackageId
                "\"VERSION_NO\" TEXT," + // 3: versionNo
                "\"LANGUAGE_LIST\" TEXT," + // 4: languageList
                "\"IS_DOWNLOAD\" INTEGER NOT NULL);"); // 5: isDownload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_VERSION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CarVersion entity) {
        // Clears the reused statement's bindings so a null field becomes NULL, not the last row's
        // value.
        stmt.clearBindings();
        // An unset id leaves parameter 1 unbound, letting SQLite assign the row id.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.serialNo != null) {
            stmt.bindString(2, entity.serialNo);
        }
        if (entity.softPackageId != null) {
            stmt.bindString(3, entity.softPackageId);
        }
        if (entity.versionNo != null) {
            stmt.bindString(4, entity.versionNo);
        }
        if (entity.languageList != null) {
            stmt.bindString(5, entity.languageList);
        }
        // Always bound as 1 or 0 because the column is NOT NULL.
        stmt.bindLong(6, entity.isDownload ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CarVersion readEntity(Cursor cursor, int offset) {
        CarVersion entity = new CarVersion();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarVersion entity, int offset) {
        // The column index is offset plus the field's ordinal; offset is nonzero when these
        // columns follow another entity's in a joined cursor.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.serialNo = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.softPackageId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.versionNo = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.languageList = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // Any nonzero value reads as true; no null check is needed because the column is NOT NULL.
        entity.isDownload = cursor.getShort(offset + 5) != 0;
    }

    @Override
    protected Long updateKeyAfterInsert(CarVersion entity, long rowId) {
        // Writes the new row id into the public id field so the same object can be updated or
        // deleted later.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(CarVersion entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
