/*
 * Maps DaoRoomDeviceBean objects to rows of the SQLite table DAO_ROOM_DEVICE_BEAN through
 * greenDAO's AbstractDao, keyed by the primitive long containerId stored in the "_id" column.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity into a
 * prepared statement, and readKey and the readEntity methods turn a cursor row back into an
 * entity. All of them depend on one shared column order: Property ordinal n, CREATE TABLE column
 * n, cursor offset n and statement bind index n + 1 must stay in step. After an insert, the SQLite
 * row id is written back into containerId.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_ROOM_DEVICE_BEAN".
 */
public class DaoRoomDeviceBeanDao extends AbstractDao<DaoRoomDeviceBean, Long> {

    /**
     * The same name is also written out literally in createTable and dropTable, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "DAO_ROOM_DEVICE_BEAN";

    /**
     * Properties of entity DaoRoomDeviceBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set, mapped to "_id". Because the type is primitive
         * long rather than Long, an entity always carries some key value, even if it is only 0.
         */
        public final static Property ContainerId = new Property(0, long.class, "containerId", true, "_id");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ContainerName = new Property(2, String.class, "containerName", false, "CONTAINER_NAME");
        public final static Property ContainerType = new Property(3, String.class, "containerType", false, "CONTAINER_TYPE");
        public final static Property ContainerAvatar = new Property(4, String.class, "containerAvatar", false, "CONTAINER_AVATAR");
        public final static Property RoomId = new Property(5, String.class, "roomId", false, "ROOM_ID");
        public final static Property ViewId = new Property(6, String.class, "viewId", false, "VIEW_ID");
        public final static Property PermissionType = new Property(7, String.class, "permissionType", false, "PERMISSION_TYPE");
        public final static Property StatusCode = new Property(8, String.class, "statusCode", false, "STATUS_CODE");
        public final static Property UpdateTime = new Property(9, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property RoomName = new Property(10, String.class, "roomName", false, "ROOM_NAME");
        /**
         * Both time fields are primitive longs stored as NOT NULL INTEGER columns; the code gives
         * them no unit or range.
         */
        public final static Property StartTime = new Property(11, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(12, long.class, "endTime", false, "END_TIME");
        /**
         * A boolean field. SQLite has no boolean type, so it is stored as an INTEGER 1 or 0 and
         * read back as "non-zero means true".
         */
        public final static Property Defenced = new Property(13, boolean.class, "defenced", false, "DEFENCED");
        public final static Property ParentId = new Property(14, String.class, "parentId", false, "PARENT_ID");
        public final static Property ContainerCategory = new Property(15, String.class, "containerCategory", false, "CONTAINER_CATEGORY");
        /**
         * The two sort fields are Java ints stored as INTEGER. bindValues widens them to long, and
         * readEntity narrows them back with getInt.
         */
        public final static Property DeviceSort = new Property(16, int.class, "deviceSort", false, "DEVICE_SORT");
        public final static Property ContainerSort = new Property(17, int.class, "containerSort", false, "CONTAINER_SORT");
    }


    /**
     * Builds the DAO without a DaoSession.
     */
    public DaoRoomDeviceBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO with the owning DaoSession, which AbstractDao keeps alongside the config.
     */
    public DaoRoomDeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the call can run on every schema setup without failing when the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column that backs a primitive field is declared NOT NULL, because bindValues binds
        // it unconditionally. Only the String columns can hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_ROOM_DEVICE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: containerId
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"CONTAINER_NAME\" TEXT," + // 2: containerName
                "\"CONTAINER_TYPE\" TEXT," + // 3: containerType
                "\"CONTAINER_AVATAR\" TEXT," + // 4: containerAvatar
                "\"ROOM_ID\" TEXT," + // 5: roomId
                "\"VIEW_ID\" TEXT," + // 6: viewId
                "\"PERMISSION_TYPE\" TEXT," + // 7: permissionType
                "\"STATUS_CODE\" TEXT," + // 8: statusCode
                "\"UPDATE_TIME\" TEXT," + // 9: updateTime
                "\"ROOM_NAME\" TEXT," + // 10: roomName
                "\"START_TIME\" INTEGER NOT NULL ," + // 11: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 12: endTime
                "\"DEFENCED\" INTEGER NOT NULL ," + // 13: defenced
                "\"PARENT_ID\" TEXT," + // 14: parentId
                "\"CONTAINER_CATEGORY\" TEXT," + // 15: containerCategory
                "\"DEVICE_SORT\" INTEGER NOT NULL ," + // 16: deviceSort
                "\"CONTAINER_SORT\" INTEGER NOT NULL );"); // 17: containerSort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, SQLite rejects the statement when the table is absent, and execSQL
        // then fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_ROOM_DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoRoomDeviceBean entity) {
        // Statements are reused, and a null String field skips its bind. Clearing first makes that
        // slot NULL rather than the previous entity's value. For example, if entity A binds
        // accountId "a1" and the next entity B has a null accountId, B is stored with NULL instead
        // of "a1".
        stmt.clearBindings();
        // Bind index is ordinal + 1, so containerId (ordinal 0) goes to index 1. The key is always
        // bound, including when it is 0.
        stmt.bindLong(1, entity.getContainerId());

        // Each nullable String follows the same pattern: read it through its getter and bind it
        // only when it is non-null, leaving the cleared NULL otherwise.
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

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(6, roomId);
        }

        String viewId = entity.getViewId();
        if (viewId != null) {
            stmt.bindString(7, viewId);
        }

        String permissionType = entity.getPermissionType();
        if (permissionType != null) {
            stmt.bindString(8, permissionType);
        }

        String statusCode = entity.getStatusCode();
        if (statusCode != null) {
            stmt.bindString(9, statusCode);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(10, updateTime);
        }

        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(11, roomName);
        }
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        // Maps true to 1 and false to 0. readEntity reverses this with "!= 0", so a stored 1
        // becomes true again.
        stmt.bindLong(14, entity.getDefenced() ? 1L: 0L);

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(15, parentId);
        }

        String containerCategory = entity.getContainerCategory();
        if (containerCategory != null) {
            stmt.bindString(16, containerCategory);
        }
        // deviceSort (ordinal 16) and containerSort (ordinal 17) are the last two slots, at bind
        // indexes 17 and 18.
        stmt.bindLong(17, entity.getDeviceSort());
        stmt.bindLong(18, entity.getContainerSort());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement. The
     * two bodies must stay identical, or rows written through one path would differ from rows
     * written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoRoomDeviceBean entity) {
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

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(6, roomId);
        }

        String viewId = entity.getViewId();
        if (viewId != null) {
            stmt.bindString(7, viewId);
        }

        String permissionType = entity.getPermissionType();
        if (permissionType != null) {
            stmt.bindString(8, permissionType);
        }

        String statusCode = entity.getStatusCode();
        if (statusCode != null) {
            stmt.bindString(9, statusCode);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(10, updateTime);
        }

        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(11, roomName);
        }
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        stmt.bindLong(14, entity.getDefenced() ? 1L: 0L);

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(15, parentId);
        }

        String containerCategory = entity.getContainerCategory();
        if (containerCategory != null) {
            stmt.bindString(16, containerCategory);
        }
        stmt.bindLong(17, entity.getDeviceSort());
        stmt.bindLong(18, entity.getContainerSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor, so it is read at
        // offset + 0.
        return cursor.getLong(offset + 0);
    }

    @Override
    public DaoRoomDeviceBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 18 columns begin in the cursor. With offset 3, containerId
        // is read from column 3 and containerSort from column 20. The constructor arguments must
        // follow the column order exactly.
        DaoRoomDeviceBean entity = new DaoRoomDeviceBean(
                cursor.getLong(offset + 0), // containerId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // containerName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // containerType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // containerAvatar
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // roomId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // viewId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // permissionType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // statusCode
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // updateTime
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // roomName
                cursor.getLong(offset + 11), // startTime
                cursor.getLong(offset + 12), // endTime
                cursor.getShort(offset + 13) != 0, // defenced
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // parentId
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // containerCategory
                cursor.getInt(offset + 16), // deviceSort
                cursor.getInt(offset + 17) // containerSort
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DaoRoomDeviceBean entity, int offset) {
        // Fills an existing instance in place with the same column mapping that the
        // constructor-based readEntity uses, so that an object already held elsewhere can be
        // refreshed.
        entity.setContainerId(cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContainerName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContainerType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContainerAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoomId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setViewId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPermissionType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatusCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdateTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRoomName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStartTime(cursor.getLong(offset + 11));
        entity.setEndTime(cursor.getLong(offset + 12));
        entity.setDefenced(cursor.getShort(offset + 13) != 0);
        entity.setParentId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setContainerCategory(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDeviceSort(cursor.getInt(offset + 16));
        entity.setContainerSort(cursor.getInt(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(DaoRoomDeviceBean entity, long rowId) {
        // SQLite's rowid becomes containerId. Because "_id" is declared INTEGER PRIMARY KEY, it
        // aliases the rowid, so the returned value and the stored key agree.
        entity.setContainerId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DaoRoomDeviceBean entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getContainerId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DaoRoomDeviceBean entity) {
        // Always throws. The message ties this to the key being non-null: containerId is a
        // primitive long, so there is no unset state for this method to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports the entity as updateable. updateKeyAfterInsert and the three-argument readEntity
        // both change an existing instance through its setters.
        return true;
    }

}
