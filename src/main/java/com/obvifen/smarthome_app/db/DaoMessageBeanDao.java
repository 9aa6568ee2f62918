/*
 * Keeps DaoMessageBean records in a ten-column SQLite table through greenDAO's AbstractDao, keyed
 * by a Long id that aliases the rowid and is filled in by SQLite on insert. Eight nullable fields
 * map to TEXT or INTEGER columns. The two boolean flags are stored as 0 or 1 in NOT NULL INTEGER
 * columns and are always bound. bindValues writes parameters 1 to 10 in Property order, and the
 * readEntity overloads read offset+0 to offset+9 back. updateKeyAfterInsert copies the new rowid
 * into the entity so later updates and deletes can find its row.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoMessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_MESSAGE_BEAN".
 */
public class DaoMessageBeanDao extends AbstractDao<DaoMessageBean, Long> {

    public static final String TABLENAME = "DAO_MESSAGE_BEAN";

    /**
     * Properties of entity DaoMessageBean.
     */
    public static class Properties {
        /**
         * id is Long rather than long, so a new message can carry null until SQLite assigns its
         * id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Alias = new Property(2, String.class, "alias", false, "ALIAS");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property Extbody = new Property(6, String.class, "extbody", false, "EXTBODY");
        public final static Property GenerateTime = new Property(7, String.class, "generateTime", false, "GENERATE_TIME");
        /**
         * isRead and showPoint use primitive boolean, so these columns have no null state and map
         * to INTEGER NOT NULL.
         */
        public final static Property IsRead = new Property(8, boolean.class, "isRead", false, "IS_READ");
        public final static Property ShowPoint = new Property(9, boolean.class, "showPoint", false, "SHOW_POINT");
    }


    public DaoMessageBeanDao(DaoConfig config) {
        super(config);
    }

    public DaoMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every name is double-quoted, which lets the column DESC be used even though DESC is an
        // SQL keyword; removing the quotes would break this statement.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_MESSAGE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"ALIAS\" TEXT," + // 2: alias
                "\"TITLE\" TEXT," + // 3: title
                "\"DESC\" TEXT," + // 4: desc
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"EXTBODY\" TEXT," + // 6: extbody
                "\"GENERATE_TIME\" TEXT," + // 7: generateTime
                "\"IS_READ\" INTEGER NOT NULL ," + // 8: isRead
                "\"SHOW_POINT\" INTEGER NOT NULL );"); // 9: showPoint
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoMessageBean entity) {
        // Cleared so a null title or desc becomes NULL instead of the previous message's value;
        // the two flag parameters are rebound in every call anyway.
        stmt.clearBindings();

        // With a null id, nothing binds to parameter 1, and the INTEGER PRIMARY KEY column then
        // gets a fresh rowid from SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }

        String extbody = entity.getExtbody();
        if (extbody != null) {
            stmt.bindString(7, extbody);
        }

        String generateTime = entity.getGenerateTime();
        if (generateTime != null) {
            stmt.bindString(8, generateTime);
        }
        // Booleans become 1L or 0L; both are bound unconditionally because a primitive boolean
        // cannot be null and the columns reject NULL.
        stmt.bindLong(9, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(10, entity.getShowPoint() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for raw Android statements; both must stay
     * in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoMessageBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }

        String extbody = entity.getExtbody();
        if (extbody != null) {
            stmt.bindString(7, extbody);
        }

        String generateTime = entity.getGenerateTime();
        if (generateTime != null) {
            stmt.bindString(8, generateTime);
        }
        // Parameters 9 and 10 correspond to ordinals 8 and 9, the last two columns of createTable.
        stmt.bindLong(9, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(10, entity.getShowPoint() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL first column and otherwise the id as a Long; for example, offset
        // 0 and a row whose _id is 42 gives 42L.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DaoMessageBean readEntity(Cursor cursor, int offset) {
        // The flags are read with getShort(...) != 0 and no isNull check, since their columns are
        // NOT NULL; any non-zero stored value, such as 2, reads as true.
        DaoMessageBean entity = new DaoMessageBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alias
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desc
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extbody
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // generateTime
                cursor.getShort(offset + 8) != 0, // isRead
                cursor.getShort(offset + 9) != 0 // showPoint
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DaoMessageBean entity, int offset) {
        // Refills every field of an existing message from the row, including the flags, so a stale
        // isRead value is replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlias(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtbody(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGenerateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A stored 0 gives false and a 1 gives true, mirroring the 1L/0L written in bindValues.
        entity.setIsRead(cursor.getShort(offset + 8) != 0);
        entity.setShowPoint(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(DaoMessageBean entity, long rowId) {
        // For example, inserting a message with a null id into a table whose highest rowid is 41
        // usually yields rowId 42, which is written into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DaoMessageBean entity) {
        if (entity != null) {
            // Returns the entity's id, which is null before the first insert, and returns null for
            // a null entity.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DaoMessageBean entity) {
        // False for a message not yet inserted; a null entity throws here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
