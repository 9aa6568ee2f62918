/*
 * Maps DaoJsonResourcesDataBean objects to and from rows of a SQLite table through greenDAO's
 * AbstractDao, keyed by the String categoryId. createTable and dropTable manage the table's
 * schema. The two bindValues overloads copy the entity's six string fields into statement
 * parameters 1 to 6 for writes, and readKey and the readEntity methods copy cursor columns back.
 * The column order in createTable, the ordinals in Properties, the bind indices and the cursor
 * offsets all follow one order, so changing a column means changing all four places.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoJsonResourcesDataBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoJsonResourcesDataBeanDao extends org.greenrobot.greendao.AbstractDao<DaoJsonResourcesDataBean, String> {

    /**
     * The table name must equal the quoted name written out in createTable, which does not use
     * this constant.
     */
    public static final String TABLENAME = "DAO_JSON_RESOURCES_DATA_BEAN";

    /**
     * Properties of entity DaoJsonResourcesDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark categoryId as the primary key. Each ordinal is the
         * column's 0-based position in createTable, one less than its bind index in bindValues.
         */
        public final static Property categoryId = new Property(0, String.class, "categoryId", true, "CATEGORY_ID");
        public final static Property parentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property categoryName = new Property(2, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property categoryAvatar = new Property(3, String.class, "categoryAvatar", false, "CATEGORY_AVATAR");
        public final static Property statusCode = new Property(4, String.class, "statusCode", false, "STATUS_CODE");
        public final static Property updateTime = new Property(5, String.class, "updateTime", false, "UPDATE_TIME");
    }


    public DaoJsonResourcesDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DaoJsonResourcesDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_JSON_RESOURCES_DATA_BEAN\" (" +
                "\"CATEGORY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: categoryId
                "\"PARENT_ID\" TEXT," + // 1: parentId
                "\"CATEGORY_NAME\" TEXT," + // 2: categoryName
                "\"CATEGORY_AVATAR\" TEXT," +
                "\"STATUS_CODE\" TEXT," +
                "\"UPDATE_TIME\" TEXT);"); // 5: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true yields DROP TABLE IF EXISTS "DAO_JSON_RESOURCES_DATA_BEAN",
        // which does not fail when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoJsonResourcesDataBean entity) {
        // Clearing first means a field skipped below because it is null stays SQL NULL, rather
        // than keeping a value bound for the previous entity on the reused statement.
        stmt.clearBindings();
 
        String categoryId = entity.getCategoryId();
        // CATEGORY_ID is declared NOT NULL, so an entity whose categoryId is null leaves parameter
        // 1 as NULL and SQLite rejects the row.
        if (categoryId != null) {
            stmt.bindString(1, categoryId);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(3, categoryName);
        }
        String categoryAvatar = entity.getCategoryAvatar();
        if (categoryAvatar != null) {
            stmt.bindString(4, categoryAvatar);
        }
        String statusCode = entity.getStatusCode();
        if (statusCode != null) {
            stmt.bindString(5, statusCode);
        }
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but on Android's SQLiteStatement. Both
     * must bind the same fields at the same indices, or rows written through one would read back
     * wrongly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoJsonResourcesDataBean entity) {
        stmt.clearBindings();
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(1, categoryId);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(3, categoryName);
        }
        String categoryAvatar = entity.getCategoryAvatar();
        if (categoryAvatar != null) {
            stmt.bindString(4, categoryAvatar);
        }
        String statusCode = entity.getStatusCode();
        if (statusCode != null) {
            stmt.bindString(5, statusCode);
        }
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, so a row's key can be had without
        // building the entity. A NULL column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DaoJsonResourcesDataBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the Properties ordinal, so the same code works when this
        // entity's columns start later in a wider cursor. Each NULL column becomes a null field.
        DaoJsonResourcesDataBean entity = new DaoJsonResourcesDataBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // categoryId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // categoryName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // categoryAvatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // statusCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DaoJsonResourcesDataBean entity, int offset) {
        // Fills an existing entity from the row instead of creating one, and sets every field so
        // nothing from its earlier state survives.
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategoryAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatusCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }
     
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DaoJsonResourcesDataBean entity, long rowId) {
        // The key is the entity's own categoryId, so the SQLite rowId is ignored.
        return entity.getCategoryId();
    }
    /** @inheritdoc */
    public String getKey(DaoJsonResourcesDataBean entity) {
        if(entity != null) {
            return entity.getCategoryId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity without a null check, so the entity passed in must
     * be non-null.
     */
    public boolean hasKey(DaoJsonResourcesDataBean entity) {
        return entity.getCategoryId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
