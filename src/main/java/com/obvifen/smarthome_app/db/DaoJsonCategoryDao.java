/*
 * Maps DaoJsonCategory objects to rows of a two-column SQLite table through greenDAO's
 * AbstractDao, keyed by a Long that aliases SQLite's rowid. Writes go through bindValues, which
 * fills statement parameters 1 and 2 in column order. Reads go through readKey and readEntity,
 * which take the same columns from a cursor starting at a caller-given offset. After an insert,
 * updateKeyAfterInsert puts the new rowid back into the entity. Column order in createTable, the
 * Property ordinals, the bind indices and the cursor offsets must all agree.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoJsonCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_JSON_CATEGORY".
 */
public class DaoJsonCategoryDao extends AbstractDao<DaoJsonCategory, Long> {

    /**
     * Must match the table name written out in createTable and dropTable, which spell it as a
     * literal instead of reading this constant.
     */
    public static final String TABLENAME = "DAO_JSON_CATEGORY";

    /**
     * Properties of entity DaoJsonCategory.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UpdateTime = new Property(1, String.class, "updateTime", false, "UPDATE_TIME");
    }


    public DaoJsonCategoryDao(DaoConfig config) {
        super(config);
    }

    public DaoJsonCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with a null id gets a new
        // id from SQLite instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_JSON_CATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"UPDATE_TIME\" TEXT);"); // 1: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_JSON_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoJsonCategory entity) {
        // Statements can be reused, so clearing first makes a null field bind as SQL NULL rather
        // than keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(2, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoJsonCategory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(2, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; for a plain query it is 0, so
        // the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DaoJsonCategory readEntity(Cursor cursor, int offset) {
        DaoJsonCategory entity = new DaoJsonCategory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DaoJsonCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUpdateTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(DaoJsonCategory entity, long rowId) {
        // rowId is the rowid SQLite gave the new row; writing it into the entity lets a later
        // update or delete find that same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DaoJsonCategory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DaoJsonCategory entity) {
        // Unlike getKey, this does not check entity for null and throws on a null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
