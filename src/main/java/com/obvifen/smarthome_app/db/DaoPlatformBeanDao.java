/*
 * Stores DaoPlatformBean objects through greenDAO in a table keyed by the String platform, holding
 * a required expireTime and an optional accessToken. createTable and dropTable manage the schema,
 * the bindValues overloads write the three fields into parameters 1 to 3, and readKey and
 * readEntity read them back from cursor columns in the same order. Besides the key, expireTime is
 * the only column declared NOT NULL, so it is bound and read without null checks.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoPlatformBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_PLATFORM_BEAN".
*/
public class DaoPlatformBeanDao extends org.greenrobot.greendao.AbstractDao<DaoPlatformBean, String> {

    public static final String TABLENAME = "DAO_PLATFORM_BEAN";

    /**
     * Properties of entity DaoPlatformBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property platform = new Property(0, String.class, "platform", true, "PLATFORM");
        /**
         * long.class makes expireTime a primitive, stored in an INTEGER NOT NULL column.
         */
        public final static Property expireTime = new Property(1, long.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property accessToken = new Property(2, String.class, "accessToken", false, "ACCESS_TOKEN");
    }


    public DaoPlatformBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DaoPlatformBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here follows the Properties ordinals (platform 0, expireTime 1, accessToken
        // 2), which bindValues and readEntity rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_PLATFORM_BEAN\" (" +
                "\"PLATFORM\" TEXT PRIMARY KEY NOT NULL ," + // 0: platform
                "\"EXPIRE_TIME\" INTEGER NOT NULL ," + // 1: expireTime
                "\"ACCESS_TOKEN\" TEXT);"); // 2: accessToken
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoPlatformBean entity) {
        // Clearing first leaves a null platform or accessToken as SQL NULL instead of a stale
        // value. SQLite then refuses a null platform because the key is NOT NULL.
        stmt.clearBindings();
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(1, platform);
        }
        // expireTime is a primitive long, so it has no null case and is always bound to parameter
        // 2.
        stmt.bindLong(2, entity.getExpireTime());
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }
    }

    /**
     * Must bind the same indices as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoPlatformBean entity) {
        stmt.clearBindings();
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(1, platform);
        }
        stmt.bindLong(2, entity.getExpireTime());
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the platform column at offset, giving null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DaoPlatformBean readEntity(Cursor cursor, int offset) {
        // expireTime is read with getLong directly, while the two strings become null when their
        // columns are NULL.
        DaoPlatformBean entity = new DaoPlatformBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // platform
            cursor.getLong(offset + 1), // expireTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // accessToken
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DaoPlatformBean entity, int offset) {
        entity.setPlatform(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExpireTime(cursor.getLong(offset + 1));
        entity.setAccessToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DaoPlatformBean entity, long rowId) {
        // The key is the platform string already on the entity, so rowId is ignored.
        return entity.getPlatform();
    }
    /** @inheritdoc */
    public String getKey(DaoPlatformBean entity) {
        if(entity != null) {
            return entity.getPlatform();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, unlike getKey, which returns null for one.
     */
    public boolean hasKey(DaoPlatformBean entity) {
        return entity.getPlatform() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
