/*
 * Maps DaoContainerInfoBean objects to rows of an SQLite table of eight TEXT columns keyed by the
 * string containerId, on top of greenDAO's AbstractDao. createTable and dropTable manage the
 * schema, the two bindValues overloads copy an entity's fields into statement parameters for
 * writing, and readKey and the readEntity forms copy cursor columns back into an entity. Column
 * order is fixed in four places that must stay aligned: the Properties ordinals, the CREATE
 * statement, the binding indexes and the cursor offsets. The key is containerId, never the SQLite
 * rowid.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_CONTAINER_INFO_BEAN".
 */
public class DaoContainerInfoBeanDao extends AbstractDao<DaoContainerInfoBean, String> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DAO_CONTAINER_INFO_BEAN";

    /**
     * Properties of entity DaoContainerInfoBean.
     */
    public static class Properties {
        /**
         * The fourth argument true marks the primary key. Each ordinal equals the column position
         * in createTable and the cursor offset read in readEntity, and the last argument is the
         * column name used in queries built from these constants.
         */
        public final static Property ContainerId = new Property(0, String.class, "containerId", true, "CONTAINER_ID");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property RoomId = new Property(2, String.class, "roomId", false, "ROOM_ID");
        public final static Property Protocol = new Property(3, String.class, "protocol", false, "PROTOCOL");
        public final static Property DeviceSn = new Property(4, String.class, "deviceSn", false, "DEVICE_SN");
        public final static Property ProductCode = new Property(5, String.class, "productCode", false, "PRODUCT_CODE");
        public final static Property VendorCode = new Property(6, String.class, "vendorCode", false, "VENDOR_CODE");
        public final static Property SoftwareVersion = new Property(7, String.class, "softwareVersion", false, "SOFTWARE_VERSION");
    }


    public DaoContainerInfoBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form ties the DAO to a DaoSession; both constructors pass straight to
     * AbstractDao.
     */
    public DaoContainerInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "DAO_CONTAINER_INFO_BEAN" (...). A second call on an existing table then does nothing
        // instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only CONTAINER_ID is NOT NULL. Every other column accepts NULL, which is how null entity
        // fields are stored.
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_CONTAINER_INFO_BEAN\" (" +
                "\"CONTAINER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: containerId
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"ROOM_ID\" TEXT," + // 2: roomId
                "\"PROTOCOL\" TEXT," + // 3: protocol
                "\"DEVICE_SN\" TEXT," + // 4: deviceSn
                "\"PRODUCT_CODE\" TEXT," + // 5: productCode
                "\"VENDOR_CODE\" TEXT," + // 6: vendorCode
                "\"SOFTWARE_VERSION\" TEXT);"); // 7: softwareVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_CONTAINER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoContainerInfoBean entity) {
        // The statement is reused across entities. Clearing first leaves any parameter not bound
        // below as NULL, so a null field never keeps the previous entity's value.
        stmt.clearBindings();

        String containerId = entity.getContainerId();
        if (containerId != null) {
            // Parameter indexes are one above the Property ordinal: containerId, ordinal 0, binds
            // at 1, and softwareVersion, ordinal 7, binds at 8. A null containerId stays unbound,
            // and the NOT NULL primary key makes SQLite reject the row.
            stmt.bindString(1, containerId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(3, roomId);
        }

        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(4, protocol);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(5, deviceSn);
        }

        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(6, productCode);
        }

        String vendorCode = entity.getVendorCode();
        if (vendorCode != null) {
            stmt.bindString(7, vendorCode);
        }

        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(8, softwareVersion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoContainerInfoBean entity) {
        // Has the same bindings as the DatabaseStatement overload, for the plain Android statement
        // type. greenDAO calls whichever matches its statement, so both bodies must bind the same
        // indexes.
        stmt.clearBindings();

        String containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindString(1, containerId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(3, roomId);
        }

        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(4, protocol);
        }

        String deviceSn = entity.getDeviceSn();
        if (deviceSn != null) {
            stmt.bindString(5, deviceSn);
        }

        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(6, productCode);
        }

        String vendorCode = entity.getVendorCode();
        if (vendorCode != null) {
            stmt.bindString(7, vendorCode);
        }

        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(8, softwareVersion);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. With offset 0 the key is
        // column 0; with offset 8, for example when another eight-column entity comes first, it is
        // column 8.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DaoContainerInfoBean readEntity(Cursor cursor, int offset) {
        // The isNull checks turn SQL NULL back into Java null, so a field stored as null reads
        // back as null rather than an empty string.
        DaoContainerInfoBean entity = new DaoContainerInfoBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // containerId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // protocol
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceSn
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productCode
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vendorCode
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // softwareVersion
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DaoContainerInfoBean entity, int offset) {
        // Refills an existing entity in place, using the same column offsets as the constructor
        // form.
        entity.setContainerId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProtocol(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceSn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVendorCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSoftwareVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(DaoContainerInfoBean entity, long rowId) {
        // Returns the containerId the caller supplied, because the key is not the SQLite rowId and
        // the rowId from the insert is not used.
        return entity.getContainerId();
    }

    @Override
    public String getKey(DaoContainerInfoBean entity) {
        // A null entity yields a null key instead of a call on null.
        if (entity != null) {
            return entity.getContainerId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DaoContainerInfoBean entity) {
        // False when containerId is unset, which is the value the NOT NULL primary key refuses on
        // insert.
        return entity.getContainerId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing entity objects through the setter-based
        // readEntity.
        return true;
    }

}
