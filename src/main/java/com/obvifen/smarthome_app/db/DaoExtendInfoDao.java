/*
 * Maps DaoExtendInfo objects to a five-column SQLite table keyed by containerId, on top of
 * greenDAO's AbstractDao. All five columns are TEXT; the last holds devicePairedInfoJsonStr, a
 * text value this class stores and returns without parsing. The Properties ordinals, the CREATE
 * statement, the bindValues indexes and the readEntity offsets share one column order, 0 to 4, and
 * must change together.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_EXTEND_INFO".
 */
public class DaoExtendInfoDao extends AbstractDao<DaoExtendInfo, String> {

    public static final String TABLENAME = "DAO_EXTEND_INFO";

    /**
     * Properties of entity DaoExtendInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 with true is the primary key. Ordinals 0 to 4 give the column order used in
         * createTable and readEntity.
         */
        public final static Property ContainerId = new Property(0, String.class, "containerId", true, "CONTAINER_ID");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property RoomId = new Property(2, String.class, "roomId", false, "ROOM_ID");
        /**
         * The field and column keep this exact spelling. Changing it alone would break the column
         * lookup, or the mapping for an existing table.
         */
        public final static Property FluortieCheckCode = new Property(3, String.class, "fluortieCheckCode", false, "FLUORTIE_CHECK_CODE");
        public final static Property DevicePairedInfoJsonStr = new Property(4, String.class, "devicePairedInfoJsonStr", false, "DEVICE_PAIRED_INFO_JSON_STR");
    }


    public DaoExtendInfoDao(DaoConfig config) {
        super(config);
    }

    public DaoExtendInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only CONTAINER_ID is NOT NULL. With ifNotExists true, calling this again on an existing
        // table does nothing.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_EXTEND_INFO\" (" +
                "\"CONTAINER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: containerId
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"ROOM_ID\" TEXT," + // 2: roomId
                "\"FLUORTIE_CHECK_CODE\" TEXT," + // 3: fluortieCheckCode
                "\"DEVICE_PAIRED_INFO_JSON_STR\" TEXT);"); // 4: devicePairedInfoJsonStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_EXTEND_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoExtendInfo entity) {
        // Clearing first leaves every unbound parameter as NULL, so a null field never keeps the
        // previous entity's value.
        stmt.clearBindings();

        String containerId = entity.getContainerId();
        if (containerId != null) {
            // A null containerId stays unbound, and the NOT NULL primary key makes SQLite reject
            // the row.
            stmt.bindString(1, containerId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(3, roomId);
        }

        String fluortieCheckCode = entity.getFluortieCheckCode();
        if (fluortieCheckCode != null) {
            stmt.bindString(4, fluortieCheckCode);
        }

        String devicePairedInfoJsonStr = entity.getDevicePairedInfoJsonStr();
        if (devicePairedInfoJsonStr != null) {
            // Index 5 is ordinal 4. The string is bound as given, with no check that it is valid
            // JSON.
            stmt.bindString(5, devicePairedInfoJsonStr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoExtendInfo entity) {
        // Has the same body as the DatabaseStatement overload; both must bind the five fields at 1
        // to 5.
        stmt.clearBindings();

        String containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindString(1, containerId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(3, roomId);
        }

        String fluortieCheckCode = entity.getFluortieCheckCode();
        if (fluortieCheckCode != null) {
            stmt.bindString(4, fluortieCheckCode);
        }

        String devicePairedInfoJsonStr = entity.getDevicePairedInfoJsonStr();
        if (devicePairedInfoJsonStr != null) {
            stmt.bindString(5, devicePairedInfoJsonStr);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from column offset, the start of this entity's columns in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DaoExtendInfo readEntity(Cursor cursor, int offset) {
        // Each isNull check maps SQL NULL to Java null. With offset 0, devicePairedInfoJsonStr
        // comes from column 4.
        DaoExtendInfo entity = new DaoExtendInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // containerId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fluortieCheckCode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // devicePairedInfoJsonStr
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DaoExtendInfo entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructor form.
        entity.setContainerId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFluortieCheckCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDevicePairedInfoJsonStr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(DaoExtendInfo entity, long rowId) {
        // Returns the caller's containerId, since the rowId from the insert is not the key.
        return entity.getContainerId();
    }

    @Override
    public String getKey(DaoExtendInfo entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getContainerId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DaoExtendInfo entity) {
        // True only when containerId is set.
        return entity.getContainerId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refresh existing objects through the setter-based readEntity.
        return true;
    }

}
