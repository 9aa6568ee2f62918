/*
 * Stores DaoLocalChangeBean objects through greenDAO in a table keyed by the String appId, with a
 * nullable languageStr and a required isChange flag. createTable and dropTable manage the schema,
 * bindValues writes the three fields into parameters 1 to 3, and readKey and readEntity read them
 * back from cursor columns in the same order. The boolean flag is kept as an INTEGER: it is
 * written as 1 or 0 and read back as true for any nonzero value.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoLocalChangeBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_LOCAL_CHANGE_BEAN".
*/
public class DaoLocalChangeBeanDao extends org.greenrobot.greendao.AbstractDao<DaoLocalChangeBean, String> {

    public static final String TABLENAME = "DAO_LOCAL_CHANGE_BEAN";

    /**
     * Properties of entity DaoLocalChangeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property appId = new Property(0, String.class, "appId", true, "APP_ID");
        public final static Property languageStr = new Property(1, String.class, "languageStr", false, "LANGUAGE_STR");
        /**
         * The boolean maps to an INTEGER NOT NULL column, since SQLite has no boolean type.
         */
        public final static Property isChange = new Property(2, boolean.class, "isChange", false, "IS_CHANGE");
    }


    public DaoLocalChangeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DaoLocalChangeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_CHANGE is NOT NULL, which matches bindValues always binding parameter 3 even when the
        // string fields are left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_LOCAL_CHANGE_BEAN\" (" +
                "\"APP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: appId
                "\"LANGUAGE_STR\" TEXT," + // 1: languageStr
                "\"IS_CHANGE\" INTEGER NOT NULL );"); // 2: isChange
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoLocalChangeBean entity) {
        // Clearing first leaves a null appId or languageStr as SQL NULL rather than a value left
        // over from an earlier bind. A null appId is then refused by the NOT NULL key.
        stmt.clearBindings();
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }
 
        String languageStr = entity.getLanguageStr();
        if (languageStr != null) {
            stmt.bindString(2, languageStr);
        }
        // A primitive boolean is never null, so it is bound unconditionally: true becomes 1 and
        // false becomes 0.
        stmt.bindLong(3, entity.getIsChange() ? 1L: 0L);
    }

    /**
     * Must bind the same indices as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoLocalChangeBean entity) {
        stmt.clearBindings();
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }
 
        String languageStr = entity.getLanguageStr();
        if (languageStr != null) {
            stmt.bindString(2, languageStr);
        }
        stmt.bindLong(3, entity.getIsChange() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the appId column at offset, giving null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DaoLocalChangeBean readEntity(Cursor cursor, int offset) {
        // isChange is read as a short and compared with 0, so a stored 1 gives true and 0 gives
        // false, undoing the 1L/0L written by bindValues.
        DaoLocalChangeBean entity = new DaoLocalChangeBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // languageStr
            cursor.getShort(offset + 2) != 0 // isChange
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DaoLocalChangeBean entity, int offset) {
        entity.setAppId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLanguageStr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsChange(cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DaoLocalChangeBean entity, long rowId) {
        // The key comes from appId, not from the SQLite rowId, which is ignored.
        return entity.getAppId();
    }
    /** @inheritdoc */
    public String getKey(DaoLocalChangeBean entity) {
        if(entity != null) {
            return entity.getAppId();
        } else {
            return null;
        }
    }

    /**
     * The entity must be non-null here, because unlike getKey there is no null check.
     */
    public boolean hasKey(DaoLocalChangeBean entity) {
        return entity.getAppId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
