/*
 * Maps SerialNumber objects to rows of the SERIAL_NUMBER table for greenDAO. The static methods
 * create and drop the table, and bindValues writes an entity into an insert or update statement.
 * readKey and the readEntity methods rebuild an entity from a cursor row. Properties, the CREATE
 * statement, the bind indexes and the cursor offsets all rely on the same column order, so a new
 * column must take the same index in each. Booleans are stored as 1 or 0, and a null id lets
 * SQLite pick the key, which updateKeyAfterInsert copies back.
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
 * DAO for table "SERIAL_NUMBER".
 */
public class SerialNumberDao extends AbstractDao<SerialNumber, Long> {

    public static final String TABLENAME = "SERIAL_NUMBER";

    /**
     * Properties of entity SerialNumber.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's index, and true marks _id as the primary key that
         * getKey and readKey use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SerialNo = new Property(1, String.class, "serialNo", false, "SERIAL_NO");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property IsActivated = new Property(3, boolean.class, "isActivated", false, "IS_ACTIVATED");
        public final static Property IsSelected = new Property(4, boolean.class, "isSelected", false, "IS_SELECTED");
    }

    public SerialNumberDao(DaoConfig config) {
        super(config);
    }

    public SerialNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY, it stands for the SQLite row id, so a row inserted
        // without it gets the next free id.
        db.execSQL("CREATE TABLE " + constraint + "\"SERIAL_NUMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERIAL_NO\" TEXT," + // 1: serialNo
                "\"USER_ID\" TEXT," + // 2: userId
                "\"IS_ACTIVATED\" INTEGER NOT NULL," + // 3: isActivated
                "\"IS_SELECTED\" INTEGER NOT NULL);"); // 4: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERIAL_NUMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SerialNumber entity) {
        // Statements are reused between entities; without clearing, a null serialNo or userId
        // would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
        if (entity.id != null) {
            // Bind indexes start at 1, so column 0 (_id) is parameter 1, and so on up to
            // isSelected at parameter 5.
            stmt.bindLong(1, entity.id);
        }
        if (entity.serialNo != null) {
            stmt.bindString(2, entity.serialNo);
        }
        if (entity.userId != null) {
            stmt.bindString(3, entity.userId);
        }
        stmt.bindLong(4, entity.isActivated ? 1L : 0L);
        stmt.bindLong(5, entity.isSelected ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code can read
        // rows whose first column is not _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SerialNumber readEntity(Cursor cursor, int offset) {
        SerialNumber entity = new SerialNumber();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SerialNumber entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.serialNo = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.userId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // Any non-zero stored value reads as true; the NOT NULL columns leave no null case here.
        entity.isActivated = cursor.getShort(offset + 3) != 0;
        entity.isSelected = cursor.getShort(offset + 4) != 0;
    }

    @Override
    protected Long updateKeyAfterInsert(SerialNumber entity, long rowId) {
        // rowId is the key SQLite gave the row; writing it into the entity lets later update or
        // delete calls find the row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(SerialNumber entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
