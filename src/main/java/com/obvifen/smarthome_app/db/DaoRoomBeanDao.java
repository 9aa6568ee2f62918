/*
 * Maps DaoRoomBean objects to and from rows of one SQLite table through greenDAO's AbstractDao,
 * keyed by the long containerId stored in the _id column. The Properties ordinals, the column
 * order in createTable, the 1-based bind indexes in both bindValues overloads and the cursor
 * offsets in readKey and both readEntity overloads all describe the same ten-column layout. A
 * column added or moved in one of them must be changed in all of them. Text columns are written
 * only when non-null and read back as null, while containerId and roomSort are always written.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoRoomBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_ROOM_BEAN".
 */
public class DaoRoomBeanDao extends AbstractDao<DaoRoomBean, Long> {

    /**
     * createTable and dropTable spell the table name out as a literal, so a rename must touch this
     * constant and both statements.
     */
    public static final String TABLENAME = "DAO_ROOM_BEAN";

    /**
     * Properties of entity DaoRoomBean.
     */
    public static class Properties {
        public final static Property ContainerId = new Property(0, long.class, "containerId", true, "_id");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ContainerName = new Property(2, String.class, "containerName", false, "CONTAINER_NAME");
        public final static Property ContainerType = new Property(3, String.class, "containerType", false, "CONTAINER_TYPE");
        public final static Property ContainerAvatar = new Property(4, String.class, "containerAvatar", false, "CONTAINER_AVATAR");
        public final static Property PermissionType = new Property(5, String.class, "permissionType", false, "PERMISSION_TYPE");
        public final static Property StatusCode = new Property(6, String.class, "statusCode", false, "STATUS_CODE");
        public final static Property UpdateTime = new Property(7, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ViewId = new Property(8, String.class, "viewId", false, "VIEW_ID");
        /**
         * Ordinal 9 is the last column: it is read at offset + 9 and bound at index 10, one more
         * than the ordinal as for every property.
         */
        public final static Property RoomSort = new Property(9, int.class, "roomSort", false, "ROOM_SORT");
    }


    public DaoRoomBeanDao(DaoConfig config) {
        super(config);
    }

    public DaoRoomBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails when the table already exists, so pass true when
        // the schema may already be present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the rowId
        // later handed to updateKeyAfterInsert is this same value.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_ROOM_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: containerId
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"CONTAINER_NAME\" TEXT," + // 2: containerName
                "\"CONTAINER_TYPE\" TEXT," + // 3: containerType
                "\"CONTAINER_AVATAR\" TEXT," + // 4: containerAvatar
                "\"PERMISSION_TYPE\" TEXT," + // 5: permissionType
                "\"STATUS_CODE\" TEXT," + // 6: statusCode
                "\"UPDATE_TIME\" TEXT," + // 7: updateTime
                "\"VIEW_ID\" TEXT," + // 8: viewId
                "\"ROOM_SORT\" INTEGER NOT NULL );"); // 9: roomSort
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_ROOM_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * SQLite parameters count from 1, so each field binds at its Properties ordinal plus one; for
     * example viewId, ordinal 8, binds at 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoRoomBean entity) {
        // A null field is skipped below, and only an unbound parameter is stored as SQL NULL, so
        // clearing first keeps a value bound for an earlier entity on a reused statement out of
        // this row.
        stmt.clearBindings();
        // The primitive key is always bound, so an entity whose containerId was never set inserts
        // as _id 0, and a second row with an existing containerId breaks the primary key.
        stmt.bindLong(1, entity.getContainerId());

        String accountId = entity.getAccountId();
        // A null accountId leaves parameter 2 unbound and so stored as NULL; each text column
        // below follows the same pattern.
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String containerName = entity.getContainerName();
        if (containerName != null) {
            stmt.bindString(3, containerName);
        }

        String containerType = entity.getContainerType();
        if (containerType != null) {
            stmt.bindString(4, containerType);
        }

        String containerAvatar = entity.getContainerAvatar();
        if (containerAvatar != null) {
            stmt.bindString(5, containerAvatar);
        }

        String permissionType = entity.getPermissionType();
        if (permissionType != null) {
            stmt.bindString(6, permissionType);
        }

        String statusCode = entity.getStatusCode();
        if (statusCode != null) {
            stmt.bindString(7, statusCode);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }

        String viewId = entity.getViewId();
        if (viewId != null) {
            stmt.bindString(9, viewId);
        }
        // roomSort is widened from int to long and always bound, matching its NOT NULL column.
        stmt.bindLong(10, entity.getRoomSort());
    }

    /**
     * Binds the same fields at the same indexes as the DatabaseStatement overload, but on
     * Android's SQLiteStatement; the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoRoomBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getContainerId());

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String containerName = entity.getContainerName();
        if (containerName != null) {
            stmt.bindString(3, containerName);
        }

        String containerType = entity.getContainerType();
        if (containerType != null) {
            stmt.bindString(4, containerType);
        }

        String containerAvatar = entity.getContainerAvatar();
        if (containerAvatar != null) {
            stmt.bindString(5, containerAvatar);
        }

        String permissionType = entity.getPermissionType();
        if (permissionType != null) {
            stmt.bindString(6, permissionType);
        }

        String statusCode = entity.getStatusCode();
        if (statusCode != null) {
            stmt.bindString(7, statusCode);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }

        String viewId = entity.getViewId();
        if (viewId != null) {
            stmt.bindString(9, viewId);
        }
        stmt.bindLong(10, entity.getRoomSort());
    }

    /**
     * The offset lets the entity's columns start part-way through a wider cursor row; with offset
     * 3 the key is read from column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity; each text column is checked with isNull first and mapped to null, while
     * the two numeric columns are read directly.
     */
    @Override
    public DaoRoomBean readEntity(Cursor cursor, int offset) {
        DaoRoomBean entity = new DaoRoomBean(
                cursor.getLong(offset + 0), // containerId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // containerName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // containerType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // containerAvatar
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // permissionType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // statusCode
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // viewId
                cursor.getInt(offset + 9) // roomSort
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing object at the same offsets as the constructor form,
     * refreshing it in place.
     */
    @Override
    public void readEntity(Cursor cursor, DaoRoomBean entity, int offset) {
        entity.setContainerId(cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContainerName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContainerType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContainerAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPermissionType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatusCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setViewId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRoomSort(cursor.getInt(offset + 9));
    }

    /**
     * Because _id is the rowid, the rowId of a new row equals the containerId that was bound; for
     * a row inserted with containerId 42, the entity is set to 42 again.
     */
    @Override
    protected final Long updateKeyAfterInsert(DaoRoomBean entity, long rowId) {
        entity.setContainerId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DaoRoomBean entity) {
        if (entity != null) {
            return entity.getContainerId();
        } else {
            return null;
        }
    }

    /**
     * A primitive long key has no absent state to test, so every call throws; callers cannot use
     * this to choose between insert and update.
     */
    @Override
    public boolean hasKey(DaoRoomBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Tells AbstractDao the entity may be changed in place, as updateKeyAfterInsert and the
     * refreshing readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
