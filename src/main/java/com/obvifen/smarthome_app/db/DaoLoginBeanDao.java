/*
 * Stores DaoLoginBean records in an eight-column text table through greenDAO's AbstractDao, keyed
 * by the caller-supplied accountId. bindValues writes non-null fields to parameters 1 to 8 in
 * Property order. readKey and the readEntity overloads read the same positions back, starting at a
 * cursor offset. updateKeyAfterInsert hands back the existing accountId because the rowid plays no
 * part in the key. The createTable column list, the Property ordinals, the bind indices and the
 * cursor offsets share one layout and must change together.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoLoginBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_LOGIN_BEAN".
 */
public class DaoLoginBeanDao extends AbstractDao<DaoLoginBean, String> {

    /**
     * createTable and dropTable write this same name as a literal, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "DAO_LOGIN_BEAN";

    /**
     * Properties of entity DaoLoginBean.
     */
    public static class Properties {
        /**
         * accountId is ordinal 0 and the only Property with the primary-key flag set, so key
         * lookups use ACCOUNT_ID.
         */
        public final static Property AccountId = new Property(0, String.class, "accountId", true, "ACCOUNT_ID");
        public final static Property Alias = new Property(1, String.class, "alias", false, "ALIAS");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Area = new Property(5, String.class, "area", false, "AREA");
        public final static Property ApiKey = new Property(6, String.class, "apiKey", false, "API_KEY");
        public final static Property LoginWay = new Property(7, String.class, "loginWay", false, "LOGIN_WAY");
    }


    public DaoLoginBeanDao(DaoConfig config) {
        super(config);
    }

    public DaoLoginBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, a second call on an existing table does nothing; with false it raises an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A NOT NULL text key means no row can exist without an accountId, and a second insert
        // with the same accountId fails unless it goes through insertOrReplace.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_LOGIN_BEAN\" (" +
                "\"ACCOUNT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: accountId
                "\"ALIAS\" TEXT," + // 1: alias
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"PHONE\" TEXT," + // 3: phone
                "\"EMAIL\" TEXT," + // 4: email
                "\"AREA\" TEXT," + // 5: area
                "\"API_KEY\" TEXT," + // 6: apiKey
                "\"LOGIN_WAY\" TEXT);"); // 7: loginWay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_LOGIN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoLoginBean entity) {
        // Cleared first because statements can be reused: a row with a null email must not inherit
        // the email bound for the previous entity.
        stmt.clearBindings();

        // Each field binds at its ordinal plus one; accountId (0) goes to parameter 1, and
        // loginWay (7) goes to parameter 8.
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(1, accountId);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(6, area);
        }

        // A null field is simply not bound, leaving the cleared parameter as NULL in the row.
        String apiKey = entity.getApiKey();
        if (apiKey != null) {
            stmt.bindString(7, apiKey);
        }

        String loginWay = entity.getLoginWay();
        if (loginWay != null) {
            stmt.bindString(8, loginWay);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for raw Android statements; the two must bind the
     * same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoLoginBean entity) {
        stmt.clearBindings();

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(1, accountId);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(6, area);
        }

        String apiKey = entity.getApiKey();
        if (apiKey != null) {
            stmt.bindString(7, apiKey);
        }

        String loginWay = entity.getLoginWay();
        if (loginWay != null) {
            stmt.bindString(8, loginWay);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key as text from the first column of the entity's slice; a NULL there yields
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DaoLoginBean readEntity(Cursor cursor, int offset) {
        // Column offset+i feeds constructor argument i, so the constructor's parameter order must
        // follow the Property ordinals 0 to 7.
        DaoLoginBean entity = new DaoLoginBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // alias
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // area
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // apiKey
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // loginWay
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DaoLoginBean entity, int offset) {
        // Overwrites every field of the given entity, including nulls for NULL columns, so no
        // value from its old state survives.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAlias(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArea(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setApiKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLoginWay(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(DaoLoginBean entity, long rowId) {
        // The rowid is discarded: the caller set the key before the insert, and it stays
        // accountId.
        return entity.getAccountId();
    }

    @Override
    public String getKey(DaoLoginBean entity) {
        // A null entity gives a null key, with no exception.
        if (entity != null) {
            return entity.getAccountId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DaoLoginBean entity) {
        // Throws on a null entity, unlike getKey.
        return entity.getAccountId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
