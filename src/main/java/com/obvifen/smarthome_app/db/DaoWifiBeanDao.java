/*
 * Maps DaoWifiBean objects to a four-column SQLite table through greenDAO's AbstractDao, keyed by
 * the ssid text itself rather than a numeric id. A text primary key is not the SQLite rowid, so an
 * insert keeps the entity's own ssid, and hasKey can test that ssid for null. password and
 * voiceMac are optional text, and isHidden is stored as 1 or 0.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoWifiBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_WIFI_BEAN".
 */
public class DaoWifiBeanDao extends AbstractDao<DaoWifiBean, String> {

    public static final String TABLENAME = "DAO_WIFI_BEAN";

    /**
     * Properties of entity DaoWifiBean.
     */
    public static class Properties {
        /**
         * The key is a String, so it can be null in memory, unlike a primitive long key; ordinal 0
         * is read at offset + 0 and bound at index 1.
         */
        public final static Property Ssid = new Property(0, String.class, "ssid", true, "SSID");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        public final static Property VoiceMac = new Property(2, String.class, "voiceMac", false, "VOICE_MAC");
        public final static Property IsHidden = new Property(3, boolean.class, "isHidden", false, "IS_HIDDEN");
    }


    public DaoWifiBeanDao(DaoConfig config) {
        super(config);
    }

    public DaoWifiBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A null ssid is left unbound and becomes NULL, which PRIMARY KEY NOT NULL rejects, so
        // ssid must be set before any insert; a second row with the same ssid also breaks the key.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_WIFI_BEAN\" (" +
                "\"SSID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ssid
                "\"PASSWORD\" TEXT," + // 1: password
                "\"VOICE_MAC\" TEXT," + // 2: voiceMac
                "\"IS_HIDDEN\" INTEGER NOT NULL );"); // 3: isHidden
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_WIFI_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoWifiBean entity) {
        // Null fields are skipped below and only unbound parameters are stored as NULL, so
        // clearing first stops a value bound for an earlier entity from reaching this row.
        stmt.clearBindings();

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(1, ssid);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }

        String voiceMac = entity.getVoiceMac();
        if (voiceMac != null) {
            stmt.bindString(3, voiceMac);
        }
        // true is stored as 1 and false as 0 in the INTEGER column.
        stmt.bindLong(4, entity.getIsHidden() ? 1L: 0L);
    }

    /**
     * Must bind exactly as the DatabaseStatement overload does, at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoWifiBean entity) {
        stmt.clearBindings();

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(1, ssid);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }

        String voiceMac = entity.getVoiceMac();
        if (voiceMac != null) {
            stmt.bindString(3, voiceMac);
        }
        stmt.bindLong(4, entity.getIsHidden() ? 1L: 0L);
    }

    /**
     * Unlike a long key, the text key is checked with isNull, so a NULL column yields a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * isHidden reads true for any nonzero stored value.
     */
    @Override
    public DaoWifiBean readEntity(Cursor cursor, int offset) {
        DaoWifiBean entity = new DaoWifiBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ssid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // password
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // voiceMac
                cursor.getShort(offset + 3) != 0 // isHidden
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DaoWifiBean entity, int offset) {
        entity.setSsid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVoiceMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsHidden(cursor.getShort(offset + 3) != 0);
    }

    /**
     * rowId is ignored because the ssid column is not the rowid; the key stays the ssid already on
     * the entity.
     */
    @Override
    protected final String updateKeyAfterInsert(DaoWifiBean entity, long rowId) {
        return entity.getSsid();
    }

    @Override
    public String getKey(DaoWifiBean entity) {
        if (entity != null) {
            return entity.getSsid();
        } else {
            return null;
        }
    }

    /**
     * A null ssid counts as no key, so this works here, whereas the long-keyed DAOs throw.
     */
    @Override
    public boolean hasKey(DaoWifiBean entity) {
        return entity.getSsid() != null;
    }

    /**
     * Tells AbstractDao the entity may be changed in place, as the refreshing readEntity does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
