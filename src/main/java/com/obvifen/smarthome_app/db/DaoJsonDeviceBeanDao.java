/*
 * Persists DaoJsonDeviceBean objects in a fourteen-column SQLite table through greenDAO's
 * AbstractDao; every column is text and the table is keyed by the productId string. bindValues
 * copies each non-null getter into statement parameter ordinal+1, and the two readEntity overloads
 * copy column offset+ordinal back into a new or existing entity. The Property ordinals, the
 * createTable column order, the bind indices and the cursor offsets therefore form one shared
 * layout. The key is supplied by the caller rather than by SQLite, so updateKeyAfterInsert ignores
 * the rowid. Both bindValues overloads must stay identical, one serving greenDAO's Database
 * wrapper and one a raw Android SQLiteStatement.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAO_JSON_DEVICE_BEAN".
 */
public class DaoJsonDeviceBeanDao extends AbstractDao<DaoJsonDeviceBean, String> {

    /**
     * Kept equal to the quoted table name in createTable and dropTable, which spell it out rather
     * than use this field.
     */
    public static final String TABLENAME = "DAO_JSON_DEVICE_BEAN";

    /**
     * Properties of entity DaoJsonDeviceBean.
     */
    public static class Properties {
        /**
         * The fourth Property argument marks productId as the primary key; query builders use
         * these objects, for example Properties.ProductId.eq(id), so each column name here must
         * match createTable.
         */
        public final static Property ProductId = new Property(0, String.class, "productId", true, "PRODUCT_ID");
        public final static Property ParentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property ViewId = new Property(2, String.class, "viewId", false, "VIEW_ID");
        public final static Property ProductName = new Property(3, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property ProductCode = new Property(4, String.class, "productCode", false, "PRODUCT_CODE");
        public final static Property ProductAvatar = new Property(5, String.class, "productAvatar", false, "PRODUCT_AVATAR");
        public final static Property ActualPicture = new Property(6, String.class, "actualPicture", false, "ACTUAL_PICTURE");
        public final static Property GuidePicture = new Property(7, String.class, "guidePicture", false, "GUIDE_PICTURE");
        public final static Property JoiningStep = new Property(8, String.class, "joiningStep", false, "JOINING_STEP");
        public final static Property Description = new Property(9, String.class, "description", false, "DESCRIPTION");
        public final static Property Protocol = new Property(10, String.class, "protocol", false, "PROTOCOL");
        public final static Property VendorId = new Property(11, String.class, "vendorId", false, "VENDOR_ID");
        public final static Property VendorCode = new Property(12, String.class, "vendorCode", false, "VENDOR_CODE");
        public final static Property VendorName = new Property(13, String.class, "vendorName", false, "VENDOR_NAME");
    }


    public DaoJsonDeviceBeanDao(DaoConfig config) {
        super(config);
    }

    public DaoJsonDeviceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement does nothing on an existing table, so it can run
        // at every database open; with false it fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_JSON_DEVICE_BEAN\" (" +
                "\"PRODUCT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: productId
                "\"PARENT_ID\" TEXT," + // 1: parentId
                "\"VIEW_ID\" TEXT," + // 2: viewId
                "\"PRODUCT_NAME\" TEXT," + // 3: productName
                "\"PRODUCT_CODE\" TEXT," + // 4: productCode
                "\"PRODUCT_AVATAR\" TEXT," + // 5: productAvatar
                "\"ACTUAL_PICTURE\" TEXT," + // 6: actualPicture
                "\"GUIDE_PICTURE\" TEXT," + // 7: guidePicture
                "\"JOINING_STEP\" TEXT," + // 8: joiningStep
                "\"DESCRIPTION\" TEXT," + // 9: description
                "\"PROTOCOL\" TEXT," + // 10: protocol
                "\"VENDOR_ID\" TEXT," + // 11: vendorId
                "\"VENDOR_CODE\" TEXT," + // 12: vendorCode
                "\"VENDOR_NAME\" TEXT);"); // 13: vendorName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_JSON_DEVICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoJsonDeviceBean entity) {
        // Clearing matters here because thirteen of the fourteen fields may be null: if one entity
        // bound parentId "p1" and the next has a null parentId, skipping the bind without this
        // call would write "p1" again.
        stmt.clearBindings();

        // The parameter index is the Property ordinal plus one, since SQLite parameters count from
        // 1; productId has ordinal 0 and binds at 1.
        String productId = entity.getProductId();
        // A null productId is left unbound, i.e. NULL, and the insert then trips the NOT NULL key
        // constraint.
        if (productId != null) {
            stmt.bindString(1, productId);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }

        String viewId = entity.getViewId();
        if (viewId != null) {
            stmt.bindString(3, viewId);
        }

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(4, productName);
        }

        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(5, productCode);
        }

        String productAvatar = entity.getProductAvatar();
        if (productAvatar != null) {
            stmt.bindString(6, productAvatar);
        }

        String actualPicture = entity.getActualPicture();
        if (actualPicture != null) {
            stmt.bindString(7, actualPicture);
        }

        String guidePicture = entity.getGuidePicture();
        if (guidePicture != null) {
            stmt.bindString(8, guidePicture);
        }

        // joiningStep is ordinal 8 and binds to parameter 9; an off-by-one here would shift it
        // into the DESCRIPTION column.
        String joiningStep = entity.getJoiningStep();
        if (joiningStep != null) {
            stmt.bindString(9, joiningStep);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }

        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(11, protocol);
        }

        String vendorId = entity.getVendorId();
        if (vendorId != null) {
            stmt.bindString(12, vendorId);
        }

        String vendorCode = entity.getVendorCode();
        if (vendorCode != null) {
            stmt.bindString(13, vendorCode);
        }

        // vendorName, ordinal 13, takes the last parameter, 14, matching the fourteen columns in
        // createTable.
        String vendorName = entity.getVendorName();
        if (vendorName != null) {
            stmt.bindString(14, vendorName);
        }
    }

    /**
     * Same binding as the overload above, for statements that are plain Android SQLiteStatement
     * objects; a change to one overload must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoJsonDeviceBean entity) {
        stmt.clearBindings();

        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(1, productId);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }

        String viewId = entity.getViewId();
        if (viewId != null) {
            stmt.bindString(3, viewId);
        }

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(4, productName);
        }

        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(5, productCode);
        }

        String productAvatar = entity.getProductAvatar();
        if (productAvatar != null) {
            stmt.bindString(6, productAvatar);
        }

        String actualPicture = entity.getActualPicture();
        if (actualPicture != null) {
            stmt.bindString(7, actualPicture);
        }

        String guidePicture = entity.getGuidePicture();
        if (guidePicture != null) {
            stmt.bindString(8, guidePicture);
        }

        String joiningStep = entity.getJoiningStep();
        if (joiningStep != null) {
            stmt.bindString(9, joiningStep);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }

        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(11, protocol);
        }

        String vendorId = entity.getVendorId();
        if (vendorId != null) {
            stmt.bindString(12, vendorId);
        }

        String vendorCode = entity.getVendorCode();
        if (vendorCode != null) {
            stmt.bindString(13, vendorCode);
        }

        String vendorName = entity.getVendorName();
        if (vendorName != null) {
            stmt.bindString(14, vendorName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's slice of the row, so with offset
        // 3 in a joined query it comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DaoJsonDeviceBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+13 in constructor argument order; a
        // NULL column becomes a null field, not an empty string, because isNull is checked before
        // getString.
        DaoJsonDeviceBean entity = new DaoJsonDeviceBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // productId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // viewId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // productName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productCode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productAvatar
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // actualPicture
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // guidePicture
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // joiningStep
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // description
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // protocol
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // vendorId
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // vendorCode
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // vendorName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DaoJsonDeviceBean entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // path, so an object already held elsewhere sees the current row.
        entity.setProductId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setViewId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActualPicture(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGuidePicture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJoiningStep(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProtocol(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVendorId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVendorCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVendorName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final String updateKeyAfterInsert(DaoJsonDeviceBean entity, long rowId) {
        // rowId is ignored because the key is the caller-chosen productId, which the insert did
        // not change; that value is returned as the entity's key.
        return entity.getProductId();
    }

    @Override
    public String getKey(DaoJsonDeviceBean entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getProductId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DaoJsonDeviceBean entity) {
        // A null entity throws here, unlike in getKey, and any non-null productId counts as having
        // a key.
        return entity.getProductId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
