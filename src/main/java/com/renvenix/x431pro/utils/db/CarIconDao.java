/*
 * Maps CarIcon to the CAR_ICON table for greenDAO. Properties fixes each field's ordinal,
 * createTable lays out the columns in that order, bindValues writes field n to parameter n+1, and
 * readEntity reads column offset+n. These four must change together: a column added or moved in
 * only one of them shifts every later value into the wrong field. Booleans are stored as 0/1
 * integers and the primary key is SQLite's row id.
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
 * DAO for table "CAR_ICON".
 */
public class CarIconDao extends AbstractDao<CarIcon, Long> {

    public static final String TABLENAME = "CAR_ICON";

    /**
     * Properties of entity CarIcon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; its column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SoftPackageId = new Property(1, String.class, "softPackageId", false, "SOFT_PACKAGE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Name_zh = new Property(3, String.class, "name_zh", false, "NAME_ZH");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property AreaId = new Property(5, String.class, "areaId", false, "AREA_ID");
        public final static Property Sname = new Property(6, String.class, "sname", false, "SNAME");
        public final static Property Sname_zh = new Property(7, String.class, "sname_zh", false, "SNAME_ZH");
        public final static Property SerialNo = new Property(8, String.class, "serialNo", false, "SERIAL_NO");
        /**
         * A primitive boolean, so the column is INTEGER NOT NULL and is never read as null.
         */
        public final static Property IsDownload = new Property(9, boolean.class, "isDownload", false, "IS_DOWNLOAD");
        public final static Property Maxversion = new Property(10, String.class, "maxversion", false, "MAXVERSION");
        public final static Property Versionlist = new Property(11, String.class, "versionlist", false, "VERSIONLIST");
        public final static Property LanguageList = new Property(12, String.class, "languageList", false, "LANGUAGE_LIST");
        public final static Property VehiclePath = new Property(13, String.class, "vehiclePath", false, "VEHICLE_PATH");
        public final static Property IsOnline = new Property(14, boolean.class, "isOnline", false, "IS_ONLINE");
    }

    public CarIconDao(DaoConfig config) {
        super(config);
    }

    public CarIconDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the call does nothing when the table already exists, so it can run
        // on every database open; with false, a second call fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must follow the Properties ordinals; IS_DOWNLOAD and IS_ONLINE are the only
        // NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_ICON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SOFT_PACKAGE_ID\" TEXT," + // 1: softPackageId
                "\"NAME\" TEXT," + // 2: name
                "\"NAME_ZH\" TEXT," + // 3: name_zh
                "\"ICON\" TEXT," + // 4: icon
                "\"AREA_ID\" TEXT," + // 5: areaId
                "\"SNAME\" TEXT," + // 6: sname
                "\"SNAME_ZH\" TEXT," + // 7: sname_zh
                "\"SERIAL_NO\" TEXT," + // 8: serialNo
                "\"IS_DOWNLOAD\" INTEGER NOT NULL," + // 9: isDownload
                "\"MAXVERSION\" TEXT," + // 10: maxversion
                "\"VERSIONLIST\" TEXT," + // 11: versionlist
                "\"LANGUAGE_LIST\" TEXT," + // 12: languageList
                "\"VEHICLE_PATH\" TEXT," + // 13: vehiclePath
                "\"IS_ONLINE\" INTEGER NOT NULL);"); // 14: isOnline
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is tolerated; with false the drop fails when the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_ICON\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CarIcon entity) {
        // The compiled statement is reused across rows; clearing it first makes a null field
        // insert NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite picks a new row id for the INTEGER
        // PRIMARY KEY; a set id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String softPackageId = entity.getSoftPackageId();
        if (softPackageId != null) {
            stmt.bindString(2, softPackageId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String name_zh = entity.getName_zh();
        if (name_zh != null) {
            stmt.bindString(4, name_zh);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        String areaId = entity.getAreaId();
        if (areaId != null) {
            stmt.bindString(6, areaId);
        }
        String sname = entity.getSname();
        if (sname != null) {
            stmt.bindString(7, sname);
        }
        String sname_zh = entity.getSname_zh();
        if (sname_zh != null) {
            stmt.bindString(8, sname_zh);
        }
        String serialNo = entity.getSerialNo();
        if (serialNo != null) {
            stmt.bindString(9, serialNo);
        }
        // Booleans are always bound as 1 or 0 because their columns reject NULL.
        stmt.bindLong(10, entity.getIsDownload() ? 1L : 0L);
        String maxversion = entity.getMaxversion();
        if (maxversion != null) {
            stmt.bindString(11, maxversion);
        }
        String versionlist = entity.getVersionlist();
        if (versionlist != null) {
            stmt.bindString(12, versionlist);
        }
        String languageList = entity.getLanguageList();
        if (languageList != null) {
            stmt.bindString(13, languageList);
        }
        String vehiclePath = entity.getVehiclePath();
        if (vehiclePath != null) {
            stmt.bindString(14, vehiclePath);
        }
        stmt.bindLong(15, entity.getIsOnline() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CarIcon readEntity(Cursor cursor, int offset) {
        CarIcon entity = new CarIcon();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarIcon entity, int offset) {
        // offset is where this entity's columns begin in the cursor: 0 for a plain query, later
        // when the row is joined with other tables. Each field reads column offset plus its
        // ordinal, e.g. serialNo at offset+8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSoftPackageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName_zh(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAreaId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSname_zh(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSerialNo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // No isNull check is needed because the column is NOT NULL; any nonzero value reads as
        // true.
        entity.setIsDownload(cursor.getShort(offset + 9) != 0);
        entity.setMaxversion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVersionlist(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLanguageList(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVehiclePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsOnline(cursor.getShort(offset + 14) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(CarIcon entity, long rowId) {
        // Stores the SQLite row id on the entity after an insert, so each row in a batch such as
        // the seed rows comes back with its own id for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CarIcon entity) {
        // A null entity has no key, and neither does one that has not yet been inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class call updateKeyAfterInsert after inserts; with false, inserted
        // entities would keep a null id.
        return true;
    }
}
