/*
 * Maps DaoDeviceStateBean objects to an SQLite table of twelve columns keyed by sensorId, on top
 * of greenDAO's AbstractDao. Eleven TEXT columns take nullable strings, and a twelfth column,
 * GENERATE_TIME, holds a primitive long and is NOT NULL. The bindValues overloads write parameters
 * 1 to 12, readEntity reads cursor columns offset to offset+11, and the Properties ordinals 0 to
 * 11 fix that order. Adding a column means updating the Properties, the CREATE statement, both
 * bindValues bodies and both readEntity forms together.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_DEVICE_STATE_BEAN".
 */
public class DaoDeviceStateBeanDao extends AbstractDao<DaoDeviceStateBean, String> {

    public static final String TABLENAME = "DAO_DEVICE_STATE_BEAN";

    /**
     * Properties of entity DaoDeviceStateBean.
     */
    public static class Properties {
        /**
         * sensorId, not containerId, is the primary key here, so one container can have many rows,
         * one for each sensor.
         */
        public final static Property SensorId = new Property(0, String.class, "sensorId", true, "SENSOR_ID");
        public final static Property ContainerId = new Property(1, String.class, "containerId", false, "CONTAINER_ID");
        public final static Property SensorSn = new Property(2, String.class, "sensorSn", false, "SENSOR_SN");
        public final static Property MetaData = new Property(3, String.class, "metaData", false, "META_DATA");
        public final static Property JsonDataValue = new Property(4, String.class, "jsonDataValue", false, "JSON_DATA_VALUE");
        public final static Property TypeUnit = new Property(5, String.class, "typeUnit", false, "TYPE_UNIT");
        public final static Property ShowOnRoom = new Property(6, String.class, "showOnRoom", false, "SHOW_ON_ROOM");
        public final static Property SensorCategory = new Property(7, String.class, "sensorCategory", false, "SENSOR_CATEGORY");
        public final static Property DeviceSn = new Property(8, String.class, "deviceSn", false, "DEVICE_SN");
        public final static Property SensorEvent = new Property(9, String.class, "sensorEvent", false, "SENSOR_EVENT");
        public final static Property Protocol = new Property(10, String.class, "protocol", false, "PROTOCOL");
        /**
         * This is the one non-String property. Its type is the primitive long, so it can never be
         * null and maps to the INTEGER NOT NULL column.
         */
        public final static Property GenerateTime = new Property(11, long.class, "generateTime", false, "GENERATE_TIME");
    }


    public DaoDeviceStateBeanDao(DaoConfig config) {
        super(config);
    }

    public DaoDeviceStateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true a repeated call on an existing table does nothing. The last column
        // is INTEGER NOT NULL to match the primitive long field.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_DEVICE_STATE_BEAN\" (" +
                "\"SENSOR_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sensorId
                "\"CONTAINER_ID\" TEXT," + // 1: containerId
                "\"SENSOR_SN\" TEXT," + // 2: sensorSn
                "\"META_DATA\" TEXT," + // 3: metaData
                "\"JSON_DATA_VALUE\" TEXT," + // 4: jsonDataValue
                "\"TYPE_UNIT\" TEXT," + // 5: typeUnit
                "\"SHOW_ON_ROOM\" TEXT," + // 6: showOnRoom
                "\"SENSOR_CATEGORY\" TEXT," + // 7: sensorCategory
                "\"DEVICE_SN\" TEXT," + // 8: deviceSn
                "\"SENSOR_EVENT\" TEXT," + // 9: sensorEvent
                "\"PROTOCOL\" TEXT," + // 10: protocol
                "\"GENERATE_TIME\" INTEGER NOT NULL );"); // 11: generateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_DEVICE_STATE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoDeviceStateBean entity) {
        // Clearing resets all twelve parameters to NULL, so a null string field is stored as NULL
        // rather than the previous entity's value.
        stmt.clearBindings();

        String sensorId = entity.getSensorId();
        if (sensorId != null) {
            // A null sensorId stays unbound, and the NOT NULL primary key makes SQLite reject the
            // row.
            stmt.bindString(1, sensorId);
        }

        String containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindString(2, containerId);
        }

        String sensorSn = entity.getSensorSn();
        if (sensorSn != null) {
            stmt.bindString(3, sensorSn);
        }

        String metaData = entity.getMetaData();
        if (metaData != null) {
            stmt.bindString(4, metaData);
        }

        String jsonDataValue = entity.getJsonDataValue();
        if (jsonDataValue != null) {
            stmt.bindString(5, jsonDataValue);
        }

        String typeUnit = entity.getTypeUnit();
        if (typeUnit != null) {
            stmt.bindString(6, typeUnit);
        }

        String showOnRoom = entity.getShowOnRoom();
        if (showOnRoom != null) {
            stmt.bindString(7, showOnRoom);
        }

        String sensorCategory = entity.getSensorCategory();
        if (sensorCategory != null) {
            stmt.bindString(8, sensorCategory);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(9, deviceSn);
        }

        String sensorEvent = entity.getSensorEvent();
        if (sensorEvent != null) {
            // Index 10 is ordinal 9, sensorEvent. Indexes are always the ordinal plus one.
            stmt.bindString(10, sensorEvent);
        }

        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(11, protocol);
        }
        // Always bound, with no null check, because getGenerateTime returns a primitive long.
        // Index 12 matches ordinal 11.
        stmt.bindLong(12, entity.getGenerateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoDeviceStateBean entity) {
        // Mirrors the DatabaseStatement overload for the plain Android statement type; both must
        // bind identical indexes, including 12 for generateTime.
        stmt.clearBindings();

        String sensorId = entity.getSensorId();
        if (sensorId != null) {
            stmt.bindString(1, sensorId);
        }

        String containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindString(2, containerId);
        }

        String sensorSn = entity.getSensorSn();
        if (sensorSn != null) {
            stmt.bindString(3, sensorSn);
        }

        String metaData = entity.getMetaData();
        if (metaData != null) {
            stmt.bindString(4, metaData);
        }

        String jsonDataValue = entity.getJsonDataValue();
        if (jsonDataValue != null) {
            stmt.bindString(5, jsonDataValue);
        }

        String typeUnit = entity.getTypeUnit();
        if (typeUnit != null) {
            stmt.bindString(6, typeUnit);
        }

        String showOnRoom = entity.getShowOnRoom();
        if (showOnRoom != null) {
            stmt.bindString(7, showOnRoom);
        }

        String sensorCategory = entity.getSensorCategory();
        if (sensorCategory != null) {
            stmt.bindString(8, sensorCategory);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(9, deviceSn);
        }

        String sensorEvent = entity.getSensorEvent();
        if (sensorEvent != null) {
            stmt.bindString(10, sensorEvent);
        }

        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(11, protocol);
        }
        stmt.bindLong(12, entity.getGenerateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DaoDeviceStateBean readEntity(Cursor cursor, int offset) {
        // The eleven string columns go through isNull so SQL NULL becomes Java null. generateTime
        // is read with getLong directly, because its column is NOT NULL and the constructor
        // argument is a primitive long.
        DaoDeviceStateBean entity = new DaoDeviceStateBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sensorId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // containerId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sensorSn
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // metaData
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jsonDataValue
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // typeUnit
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // showOnRoom
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sensorCategory
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deviceSn
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sensorEvent
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // protocol
                cursor.getLong(offset + 11) // generateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DaoDeviceStateBean entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form.
        entity.setSensorId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContainerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSensorSn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMetaData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJsonDataValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTypeUnit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShowOnRoom(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSensorCategory(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceSn(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSensorEvent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProtocol(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // No null check is needed here, for the same reason as in the constructor form: the column
        // is NOT NULL.
        entity.setGenerateTime(cursor.getLong(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(DaoDeviceStateBean entity, long rowId) {
        // Returns the caller's sensorId because the rowId from the insert is not the key.
        return entity.getSensorId();
    }

    @Override
    public String getKey(DaoDeviceStateBean entity) {
        if (entity != null) {
            // A null entity yields a null key.
            return entity.getSensorId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DaoDeviceStateBean entity) {
        // False when sensorId is unset, which the primary key column refuses on insert.
        return entity.getSensorId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing entity objects through the setter-based readEntity.
        return true;
    }

}
