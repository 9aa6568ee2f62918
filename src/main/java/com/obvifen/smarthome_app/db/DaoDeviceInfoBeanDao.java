/*
 * Maps DaoDeviceInfoBean objects to a two-column SQLite table that pairs a containerId key with a
 * deviceSn, on top of greenDAO's AbstractDao. The bindValues overloads write the pair to
 * parameters 1 and 2, and readKey and readEntity read it back from cursor columns offset and
 * offset+1. Since containerId is the primary key, each container holds at most one row here.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoDeviceInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_DEVICE_INFO_BEAN".
 */
public class DaoDeviceInfoBeanDao extends AbstractDao<DaoDeviceInfoBean, String> {

    public static final String TABLENAME = "DAO_DEVICE_INFO_BEAN";

    /**
     * Properties of entity DaoDeviceInfoBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 with true is the primary key. These ordinals set the column order in
         * createTable and the cursor offsets in readEntity.
         */
        public final static Property ContainerId = new Property(0, String.class, "containerId", true, "CONTAINER_ID");
        public final static Property DeviceSn = new Property(1, String.class, "deviceSn", false, "DEVICE_SN");
    }


    public DaoDeviceInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public DaoDeviceInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The DEVICE_SN column allows NULL, so an entity without a serial number is stored with
        // NULL there.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_DEVICE_INFO_BEAN\" (" +
                "\"CONTAINER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: containerId
                "\"DEVICE_SN\" TEXT);"); // 1: deviceSn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_DEVICE_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoDeviceInfoBean entity) {
        // Clears the previous entity's values so that a null deviceSn is written as NULL rather
        // than a stale value.
        stmt.clearBindings();

        String containerId = entity.getContainerId();
        if (containerId != null) {
            // A null containerId is left unbound, and the NOT NULL primary key makes SQLite reject
            // the row.
            stmt.bindString(1, containerId);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(2, deviceSn);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoDeviceInfoBean entity) {
        // Has the same body as the DatabaseStatement overload; both must bind containerId at 1 and
        // deviceSn at 2.
        stmt.clearBindings();

        String containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindString(1, containerId);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(2, deviceSn);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block in the cursor, which starts
        // at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DaoDeviceInfoBean readEntity(Cursor cursor, int offset) {
        // Column offset+1 maps to deviceSn, and a SQL NULL in either column becomes Java null.
        DaoDeviceInfoBean entity = new DaoDeviceInfoBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // containerId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // deviceSn
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DaoDeviceInfoBean entity, int offset) {
        entity.setContainerId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(DaoDeviceInfoBean entity, long rowId) {
        // Returns the caller's containerId because the rowId from the insert is not the key.
        return entity.getContainerId();
    }

    @Override
    public String getKey(DaoDeviceInfoBean entity) {
        if (entity != null) {
            return entity.getContainerId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DaoDeviceInfoBean entity) {
        // True only when containerId is set.
        return entity.getContainerId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refresh existing objects through the setter-based readEntity.
        return true;
    }

}
