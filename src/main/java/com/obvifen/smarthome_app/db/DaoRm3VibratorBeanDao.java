/*
 * Stores one vibrator flag per controller. Each row has a text CONTROLLER_ID key and an integer
 * VIBRATORABLE column, mapped to and from objects by greenDAO's AbstractDao. bindValues writes the
 * key to slot 1 and the flag to slot 2 as 1 or 0. The readEntity overloads turn the stored integer
 * back into a boolean, so the write and read encodings must stay in step with the INTEGER NOT NULL
 * column in createTable.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3VibratorBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoRm3VibratorBeanDao extends AbstractDao<DaoRm3VibratorBean, String> {

    /**
     * The same name is written literally in createTable and dropTable, so all three must change
     * together.
     */
    public static final String TABLENAME = "DAO_RM3_VIBRATOR_BEAN";

    /**
     * Properties of entity DaoRm3VibratorBean.
     */
    public static class Properties {
        public final static Property ControllerId = new Property(0, String.class, "controllerId", true, "CONTROLLER_ID");
        /**
         * The boolean is stored in an INTEGER column, as described in bindValues and readEntity.
         */
        public final static Property Vibratorable = new Property(1, boolean.class, "vibratorable", false, "VIBRATORABLE");
    }


    public DaoRm3VibratorBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DaoRm3VibratorBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so the call is
        // harmless when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_RM3_VIBRATOR_BEAN\" (" +
                "\"CONTROLLER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: controllerId
                "\"VIBRATORABLE\" INTEGER NOT NULL );"); // 1: vibratorable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_RM3_VIBRATOR_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoRm3VibratorBean entity) {
        // Clearing first stops a null controllerId from reusing the previous entity's slot 1
        // value; left unbound, it fails the NOT NULL primary key instead.
        stmt.clearBindings();
 
        String controllerId = entity.getControllerId();
        if (controllerId != null) {
            stmt.bindString(1, controllerId);
        }
        // true is stored as 1 and false as 0; slot 2 is always bound because the field is a
        // primitive and the column is NOT NULL.
        stmt.bindLong(2, entity.getVibratorable() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoRm3VibratorBean entity) {
        // Makes the same two bindings as the DatabaseStatement overload, on a plain Android
        // SQLiteStatement; keep the two in step.
        stmt.clearBindings();
 
        String controllerId = entity.getControllerId();
        if (controllerId != null) {
            stmt.bindString(1, controllerId);
        }
        stmt.bindLong(2, entity.getVibratorable() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns counted from offset, and a NULL there reads
        // as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public DaoRm3VibratorBean readEntity(Cursor cursor, int offset) {
        // Any nonzero stored value reads as true. A row written by bindValues holds 1 for true,
        // and a value such as 2 placed there by other SQL would also read as true, while 0 reads
        // as false.
        DaoRm3VibratorBean entity = new DaoRm3VibratorBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // controllerId
            cursor.getShort(offset + 1) != 0 // vibratorable
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DaoRm3VibratorBean entity, int offset) {
        entity.setControllerId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Uses the same nonzero test as the constructor-based readEntity, so both read paths give
        // the same boolean for a given row.
        entity.setVibratorable(cursor.getShort(offset + 1) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DaoRm3VibratorBean entity, long rowId) {
        // The text controllerId is the key, so the rowId from the insert is ignored.
        return entity.getControllerId();
    }
    
    @Override
    public String getKey(DaoRm3VibratorBean entity)
    {
        if (entity != null)
        {
            // Returns the controllerId for a non-null entity; a null entity yields null rather
            // than an exception.
            return entity.getControllerId();
        }
        else
        {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DaoRm3VibratorBean entity)
    {
        // A row counts as keyed only when its controllerId is non-null.
        return entity.getControllerId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
