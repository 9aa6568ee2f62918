/*
 * Maps customer key records to and from an SQLite table of five text columns whose primary key is
 * KEY_ID, using greenDAO's AbstractDao. The static createTable and dropTable calls set up or
 * remove the table. AbstractDao then calls bindValues to copy an object's fields into statement
 * slots one to five, and calls readEntity or readKey to turn cursor columns back into objects. The
 * slot order, the column order in createTable and the Property indexes must therefore all agree.
 * The key is the object's own keyId text, not SQLite's row id.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3CustomerKeyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoRm3CustomerKeyBeanDao extends AbstractDao<DaoRm3CustomerKeyBean, String> {

    /**
     * The same name is written out literally in createTable and dropTable, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "DAO_RM3_CUSTOMER_KEY_BEAN";

    /**
     * Properties of entity DaoRm3CustomerKeyBean.
     */
    public static class Properties {
        /**
         * The first argument is the column index and the true flag marks the primary key. Queries
         * built from these constants depend on each index matching the column order in
         * createTable.
         */
        public final static Property KeyId = new Property(0, String.class, "keyId", true, "KEY_ID");
        public final static Property ControllerId = new Property(1, String.class, "controllerId", false, "CONTROLLER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
    }


    public DaoRm3CustomerKeyBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DaoRm3CustomerKeyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the SQL reads CREATE TABLE IF NOT EXISTS, so running it against
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_RM3_CUSTOMER_KEY_BEAN\" (" +
                "\"KEY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: keyId
                "\"CONTROLLER_ID\" TEXT," + // 1: controllerId
                "\"NAME\" TEXT," + // 2: name
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"CODE\" TEXT);"); // 4: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_RM3_CUSTOMER_KEY_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoRm3CustomerKeyBean entity) {
        // A statement can be bound again for another entity. Clearing first makes every null field
        // skipped below go in as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String keyId = entity.getKeyId();
        if (keyId != null) {
            // Slot 1 is the NOT NULL primary key, so an entity with a null keyId leaves it unbound
            // and SQLite rejects the row.
            stmt.bindString(1, keyId);
        }
 
        String controllerId = entity.getControllerId();
        if (controllerId != null) {
            stmt.bindString(2, controllerId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoRm3CustomerKeyBean entity) {
        // Makes the same bindings as the DatabaseStatement overload, but on a plain Android
        // SQLiteStatement; both must change together whenever a column is added or moved.
        stmt.clearBindings();
 
        String keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindString(1, keyId);
        }
 
        String controllerId = entity.getControllerId();
        if (controllerId != null) {
            stmt.bindString(2, controllerId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, counted from offset; a NULL there yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public DaoRm3CustomerKeyBean readEntity(Cursor cursor, int offset) {
        // Columns are read from offset in createTable order. With offset 0, KEY_ID is column 0 and
        // CODE is column 4; with offset 3 they are columns 3 and 7. Any NULL column becomes a null
        // field.
        DaoRm3CustomerKeyBean entity = new DaoRm3CustomerKeyBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // keyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // controllerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // code
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DaoRm3CustomerKeyBean entity, int offset) {
        // Overwrites every field of an existing object, the key included, so afterwards the object
        // matches the row exactly.
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setControllerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DaoRm3CustomerKeyBean entity, long rowId) {
        // The key is caller-supplied text, so the rowId from the insert is ignored and the
        // entity's keyId is returned unchanged.
        return entity.getKeyId();
    }
    
    @Override
    public String getKey(DaoRm3CustomerKeyBean entity)
    {
        // A null entity gives a null key instead of throwing.
        if (entity != null)
        {
            return entity.getKeyId();
        }
        else
        {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DaoRm3CustomerKeyBean entity)
    {
        // Only a non-null keyId counts as having a key.
        return entity.getKeyId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
