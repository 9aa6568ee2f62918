/*
 * Maps DaoSensorBean objects to the SQLite table DAO_SENSOR_BEAN through greenDAO's AbstractDao,
 * with the String sensorId in the SENSOR_ID column as the key. All 13 columns are text, and only
 * the key is NOT NULL. The binding, reading and key methods share one column order: Property
 * ordinal n, cursor offset n and bind index n + 1. Because the caller supplies the key, an insert
 * leaves the entity untouched and the SQLite row id is not used. Nulls are handled on both sides:
 * absent Strings are left unbound and stored as NULL, and NULL columns are read back as null.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoSensorBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_SENSOR_BEAN".
 */
public class DaoSensorBeanDao extends AbstractDao<DaoSensorBean, String> {

    /**
     * createTable and dropTable repeat this name as a literal, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "DAO_SENSOR_BEAN";

    /**
     * Properties of entity DaoSensorBean.
     */
    public static class Properties {
        /**
         * The primary key is a TEXT column named SENSOR_ID rather than "_id", so it is independent
         * of the SQLite rowid.
         */
        public final static Property SensorId = new Property(0, String.class, "sensorId", true, "SENSOR_ID");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property TypeId = new Property(3, String.class, "typeId", false, "TYPE_ID");
        public final static Property CmdIdSearch = new Property(4, String.class, "cmdIdSearch", false, "CMD_ID_SEARCH");
        public final static Property CmdIdControl = new Property(5, String.class, "cmdIdControl", false, "CMD_ID_CONTROL");
        public final static Property CmdIdUpdate = new Property(6, String.class, "cmdIdUpdate", false, "CMD_ID_UPDATE");
        public final static Property SensorSn = new Property(7, String.class, "sensorSn", false, "SENSOR_SN");
        public final static Property SensorKind = new Property(8, String.class, "sensorKind", false, "SENSOR_KIND");
        public final static Property SensorName = new Property(9, String.class, "sensorName", false, "SENSOR_NAME");
        public final static Property Protocol = new Property(10, String.class, "protocol", false, "PROTOCOL");
        public final static Property ControlType = new Property(11, String.class, "controlType", false, "CONTROL_TYPE");
        /**
         * This field is named Property, the same as its type. The initializer still compiles
         * because the name after "new" is read as a type, not as this field.
         */
        public final static Property Property = new Property(12, String.class, "property", false, "PROPERTY");
    }


    public DaoSensorBeanDao(DaoConfig config) {
        super(config);
    }

    public DaoSensorBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeated setup does not fail when the table is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only SENSOR_ID carries NOT NULL. Every other column accepts NULL, matching the skipped
        // binds for null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_SENSOR_BEAN\" (" +
                "\"SENSOR_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sensorId
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"TYPE_ID\" TEXT," + // 3: typeId
                "\"CMD_ID_SEARCH\" TEXT," + // 4: cmdIdSearch
                "\"CMD_ID_CONTROL\" TEXT," + // 5: cmdIdControl
                "\"CMD_ID_UPDATE\" TEXT," + // 6: cmdIdUpdate
                "\"SENSOR_SN\" TEXT," + // 7: sensorSn
                "\"SENSOR_KIND\" TEXT," + // 8: sensorKind
                "\"SENSOR_NAME\" TEXT," + // 9: sensorName
                "\"PROTOCOL\" TEXT," + // 10: protocol
                "\"CONTROL_TYPE\" TEXT," + // 11: controlType
                "\"PROPERTY\" TEXT);"); // 12: property
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, the DROP fails when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_SENSOR_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoSensorBean entity) {
        // Every field here can be null and then skips its bind. Clearing makes such slots NULL
        // instead of leaving the previous row's value. For example, a sensor with a null deviceId,
        // written after one whose deviceId was "d1", gets NULL rather than "d1".
        stmt.clearBindings();

        // If sensorId is null, index 1 stays NULL, and the NOT NULL constraint on SENSOR_ID makes
        // SQLite reject the insert.
        String sensorId = entity.getSensorId();
        if (sensorId != null) {
            stmt.bindString(1, sensorId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(4, typeId);
        }

        String cmdIdSearch = entity.getCmdIdSearch();
        if (cmdIdSearch != null) {
            stmt.bindString(5, cmdIdSearch);
        }

        String cmdIdControl = entity.getCmdIdControl();
        if (cmdIdControl != null) {
            stmt.bindString(6, cmdIdControl);
        }

        String cmdIdUpdate = entity.getCmdIdUpdate();
        if (cmdIdUpdate != null) {
            stmt.bindString(7, cmdIdUpdate);
        }

        String sensorSn = entity.getSensorSn();
        if (sensorSn != null) {
            stmt.bindString(8, sensorSn);
        }

        String sensorKind = entity.getSensorKind();
        if (sensorKind != null) {
            stmt.bindString(9, sensorKind);
        }

        String sensorName = entity.getSensorName();
        if (sensorName != null) {
            stmt.bindString(10, sensorName);
        }

        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(11, protocol);
        }

        String controlType = entity.getControlType();
        if (controlType != null) {
            stmt.bindString(12, controlType);
        }

        // property (ordinal 12) is the last slot, at bind index 13.
        String property = entity.getProperty();
        if (property != null) {
            stmt.bindString(13, property);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoSensorBean entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement.
        // Both must change together to keep the column order aligned.
        stmt.clearBindings();

        String sensorId = entity.getSensorId();
        if (sensorId != null) {
            stmt.bindString(1, sensorId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }

        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(4, typeId);
        }

        String cmdIdSearch = entity.getCmdIdSearch();
        if (cmdIdSearch != null) {
            stmt.bindString(5, cmdIdSearch);
        }

        String cmdIdControl = entity.getCmdIdControl();
        if (cmdIdControl != null) {
            stmt.bindString(6, cmdIdControl);
        }

        String cmdIdUpdate = entity.getCmdIdUpdate();
        if (cmdIdUpdate != null) {
            stmt.bindString(7, cmdIdUpdate);
        }

        String sensorSn = entity.getSensorSn();
        if (sensorSn != null) {
            stmt.bindString(8, sensorSn);
        }

        String sensorKind = entity.getSensorKind();
        if (sensorKind != null) {
            stmt.bindString(9, sensorKind);
        }

        String sensorName = entity.getSensorName();
        if (sensorName != null) {
            stmt.bindString(10, sensorName);
        }

        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(11, protocol);
        }

        String controlType = entity.getControlType();
        if (controlType != null) {
            stmt.bindString(12, controlType);
        }

        String property = entity.getProperty();
        if (property != null) {
            stmt.bindString(13, property);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is checked with isNull first, so a NULL key is read as null rather than
        // through getString.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DaoSensorBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 13 columns start in the cursor. With offset 2, sensorId
        // comes from column 2 and property from column 14. Constructor argument order must match
        // the column order.
        DaoSensorBean entity = new DaoSensorBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sensorId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typeId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cmdIdSearch
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cmdIdControl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cmdIdUpdate
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sensorSn
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sensorKind
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sensorName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // protocol
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // controlType
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // property
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DaoSensorBean entity, int offset) {
        // Overwrites every field of an existing instance from the row, with the same null handling
        // as the constructor-based readEntity.
        entity.setSensorId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTypeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCmdIdSearch(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCmdIdControl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCmdIdUpdate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSensorSn(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSensorKind(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSensorName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProtocol(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setControlType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProperty(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final String updateKeyAfterInsert(DaoSensorBean entity, long rowId) {
        // rowId is ignored, and the key is the sensorId the caller already set. Inserting a sensor
        // with id "s1" returns "s1" whatever rowid SQLite assigned, and the entity is not
        // modified.
        return entity.getSensorId();
    }

    @Override
    public String getKey(DaoSensorBean entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getSensorId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DaoSensorBean entity) {
        // True exactly when sensorId is non-null. An empty string still counts as a key.
        return entity.getSensorId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports the entity as updateable. The three-argument readEntity changes an existing
        // instance through its setters.
        return true;
    }

}
