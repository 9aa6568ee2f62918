/*
 * Maps DaoRm3AirStateBean objects to a greenDAO table keyed by the String controllerId, with a
 * poweable flag, two int values (speedIndex and tempValue) and an optional modeStr. createTable
 * and dropTable manage the schema. The bindValues overloads write the five fields into parameters
 * 1 to 5, and readKey and readEntity read them from cursor columns at offset plus 0 to 4. Only
 * controllerId and modeStr can be null; the other three are primitives stored in INTEGER NOT NULL
 * columns and are bound and read without null checks.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3AirStateBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoRm3AirStateBeanDao extends AbstractDao<DaoRm3AirStateBean, String> {
    public static final String TABLENAME = "DAO_RM3_AIR_STATE_BEAN";

    public static class Properties {
        public static final Property controllerId = new Property(0, String.class, "controllerId", true, "CONTROLLER_ID");
        /**
         * Boolean.TYPE and Integer.TYPE are the primitive boolean and int classes, so these fields
         * cannot be null.
         */
        public static final Property poweable = new Property(1, Boolean.TYPE, "poweable", false, "POWEABLE");
        public static final Property speedIndex = new Property(2, Integer.TYPE, "speedIndex", false, "SPEED_INDEX");
        public static final Property tempValue = new Property(3, Integer.TYPE, "tempValue", false, "TEMP_VALUE");
        public static final Property modeStr = new Property(4, String.class, "modeStr", false, "MODE_STR");
    }

    public DaoRm3AirStateBeanDao(DaoConfig config) {
        super(config);
    }

    public DaoRm3AirStateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database database, boolean ifNotExists) {
        // The column list follows the Properties ordinals 0 to 4. ifNotExists true adds IF NOT
        // EXISTS, so a repeat call on an existing table does not fail.
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DAO_RM3_AIR_STATE_BEAN\" (\"CONTROLLER_ID\" TEXT PRIMARY KEY NOT NULL ,\"POWEABLE\" INTEGER NOT NULL ,\"SPEED_INDEX\" INTEGER NOT NULL ,\"TEMP_VALUE\" INTEGER NOT NULL ,\"MODE_STR\" TEXT);");
    }

    public static void dropTable(Database database, boolean ifExists) {
        // The quoted name appended below must equal TABLENAME, which this builder writes out
        // instead of using.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("\"DAO_RM3_AIR_STATE_BEAN\"");
        database.execSQL(stringBuilder.toString());
    }

    protected final void bindValues(DatabaseStatement statement, DaoRm3AirStateBean entity) {
        // Clearing first means a null controllerId or modeStr stays SQL NULL instead of a value
        // left from the last entity. A null controllerId then fails the NOT NULL key.
        statement.clearBindings();
        String controllerId = entity.getControllerId();
        if (controllerId != null) {
            statement.bindString(1, controllerId);
        }
        // The flag is stored as 1 for true and 0 for false.
        statement.bindLong(2, entity.getPoweable() ? 1L : 0L);
        // The int values widen to long for bindLong. For example, tempValue 26 is stored as the
        // integer 26 and read back unchanged with getInt.
        statement.bindLong(3, entity.getSpeedIndex());
        statement.bindLong(4, entity.getTempValue());
        String modeStr = entity.getModeStr();
        if (modeStr != null) {
            statement.bindString(5, modeStr);
        }
    }

    /**
     * Must bind the same indices as the DatabaseStatement overload above.
     */
    protected final void bindValues(SQLiteStatement stmt, DaoRm3AirStateBean entity) {
        stmt.clearBindings();
        String controllerId = entity.getControllerId();
        if (controllerId != null) {
            stmt.bindString(1, controllerId);
        }
        stmt.bindLong(2, entity.getPoweable() ? 1L : 0L);
        stmt.bindLong(3, entity.getSpeedIndex());
        stmt.bindLong(4, entity.getTempValue());
        String modeStr = entity.getModeStr();
        if (modeStr != null) {
            stmt.bindString(5, modeStr);
        }
    }

    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    public DaoRm3AirStateBean readEntity(Cursor cursor, int offset) {
        String modeStr;
        String controllerId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        // Any nonzero stored value reads as true, matching the 1 written for true in bindValues.
        boolean poweable = cursor.getShort(offset + 1) != 0;
        int speedIndex = cursor.getInt(offset + 2);
        int tempValue = cursor.getInt(offset + 3);
        if (cursor.isNull(offset + 4)) {
            modeStr = null;
        } else {
            modeStr = cursor.getString(offset + 4);
        }
        return new DaoRm3AirStateBean(controllerId, poweable, speedIndex, tempValue, modeStr);
    }

    public void readEntity(Cursor cursor, DaoRm3AirStateBean entity, int offset) {
        entity.setControllerId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPoweable(cursor.getShort(offset + 1) != 0);
        entity.setSpeedIndex(cursor.getInt(offset + 2));
        entity.setTempValue(cursor.getInt(offset + 3));
        entity.setModeStr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    protected final String updateKeyAfterInsert(DaoRm3AirStateBean entity, long rowId) {
        // The key is the entity's controllerId, so rowId is not used.
        return entity.getControllerId();
    }

    public String getKey(DaoRm3AirStateBean entity) {
        if (entity != null) {
            return entity.getControllerId();
        }
        return null;
    }

    /**
     * Dereferences entity directly, so it must be non-null, unlike getKey.
     */
    public boolean hasKey(DaoRm3AirStateBean entity) {
        return entity.getControllerId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
