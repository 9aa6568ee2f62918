/*
 * Maps remote-control entries to and from an SQLite table keyed by the text CONTROLLER_ID, using
 * greenDAO's AbstractDao. There are nine text columns and one integer device type column.
 * createTable and dropTable manage the table itself. bindValues fills statement slots 1 to 10 from
 * an object, and the readEntity overloads read the same ten columns back starting at a cursor
 * offset. The slot numbers, the createTable column order and the Property indexes must stay
 * aligned. DEVTYPEID is the only column that can never be NULL apart from the key, so it is
 * handled with no null checks on either side.
 */
package com.obvifen.smarthome_app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3RemoteItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoRm3RemoteItemBeanDao extends AbstractDao<DaoRm3RemoteItemBean, String> {

    /**
     * This name also appears literally in createTable and dropTable; renaming it means editing all
     * three places.
     */
    public static final String TABLENAME = "DAO_RM3_REMOTE_ITEM_BEAN";

    /**
     * Properties of entity DaoRm3RemoteItemBean.
     */
    public static class Properties {
        /**
         * The first argument is the column index and true marks the primary key. Every later index
         * here must match the column's position in createTable and its slot in bindValues minus
         * one.
         */
        public final static Property ControllerId = new Property(0, String.class, "controllerId", true, "CONTROLLER_ID");
        public final static Property ContainId = new Property(1, String.class, "containId", false, "CONTAIN_ID");
        public final static Property Ircode = new Property(2, String.class, "ircode", false, "IRCODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Brand = new Property(5, String.class, "brand", false, "BRAND");
        /**
         * Uses the primitive long type because DEVTYPEID is declared INTEGER NOT NULL, so there is
         * no null value to represent.
         */
        public final static Property Devtypeid = new Property(6, long.class, "devtypeid", false, "DEVTYPEID");
        public final static Property DevicePairedInfo = new Property(7, String.class, "devicePairedInfo", false, "DEVICE_PAIRED_INFO");
        public final static Property Allfunction = new Property(8, String.class, "allfunction", false, "ALLFUNCTION");
        public final static Property Acstate = new Property(9, String.class, "acstate", false, "ACSTATE");
    }


    public DaoRm3RemoteItemBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DaoRm3RemoteItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // If ifNotExists is true, IF NOT EXISTS is added after CREATE TABLE, which turns a repeat
        // call on an existing table into a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAO_RM3_REMOTE_ITEM_BEAN\" (" +
                "\"CONTROLLER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: controllerId
                "\"CONTAIN_ID\" TEXT," + // 1: containId
                "\"IRCODE\" TEXT," + // 2: ircode
                "\"NAME\" TEXT," + // 3: name
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"BRAND\" TEXT," + // 5: brand
                "\"DEVTYPEID\" INTEGER NOT NULL ," + // 6: devtypeid
                "\"DEVICE_PAIRED_INFO\" TEXT," + // 7: devicePairedInfo
                "\"ALLFUNCTION\" TEXT," + // 8: allfunction
                "\"ACSTATE\" TEXT);"); // 9: acstate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAO_RM3_REMOTE_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DaoRm3RemoteItemBean entity) {
        // Clearing old bindings first means each null string skipped below is stored as SQL NULL
        // instead of reusing whatever the previous entity bound to that slot.
        stmt.clearBindings();
 
        String controllerId = entity.getControllerId();
        if (controllerId != null) {
            // Slot 1 is the NOT NULL primary key; an entity with a null controllerId leaves it
            // unbound and the insert is rejected.
            stmt.bindString(1, controllerId);
        }
 
        String containId = entity.getContainId();
        if (containId != null) {
            stmt.bindString(2, containId);
        }
 
        String ircode = entity.getIrcode();
        if (ircode != null) {
            stmt.bindString(3, ircode);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(6, brand);
        }
        // Always bound, with no null check, because getDevtypeid returns a primitive and the
        // column is NOT NULL. For example, a devtypeid of 7 is written to slot 7, the DEVTYPEID
        // column.
        stmt.bindLong(7, entity.getDevtypeid());
 
        String devicePairedInfo = entity.getDevicePairedInfo();
        if (devicePairedInfo != null) {
            stmt.bindString(8, devicePairedInfo);
        }
 
        String allfunction = entity.getAllfunction();
        if (allfunction != null) {
            stmt.bindString(9, allfunction);
        }
 
        String acstate = entity.getAcstate();
        if (acstate != null) {
            stmt.bindString(10, acstate);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DaoRm3RemoteItemBean entity) {
        // Makes the same ten bindings as the DatabaseStatement overload, but on a plain Android
        // SQLiteStatement; any change to the columns must be made in both.
        stmt.clearBindings();
 
        String controllerId = entity.getControllerId();
        if (controllerId != null) {
            stmt.bindString(1, controllerId);
        }
 
        String containId = entity.getContainId();
        if (containId != null) {
            stmt.bindString(2, containId);
        }
 
        String ircode = entity.getIrcode();
        if (ircode != null) {
            stmt.bindString(3, ircode);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(6, brand);
        }
        stmt.bindLong(7, entity.getDevtypeid());
 
        String devicePairedInfo = entity.getDevicePairedInfo();
        if (devicePairedInfo != null) {
            stmt.bindString(8, devicePairedInfo);
        }
 
        String allfunction = entity.getAllfunction();
        if (allfunction != null) {
            stmt.bindString(9, allfunction);
        }
 
        String acstate = entity.getAcstate();
        if (acstate != null) {
            stmt.bindString(10, acstate);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from column offset + 0, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public DaoRm3RemoteItemBean readEntity(Cursor cursor, int offset) {
        // Reads the ten columns from offset in createTable order. With offset 0, ACSTATE is column
        // 9; with offset 4 it is column 13. Text columns that hold NULL become null fields, while
        // devtypeid is read with getLong and no NULL check because the column cannot be NULL.
        DaoRm3RemoteItemBean entity = new DaoRm3RemoteItemBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // controllerId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // containId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ircode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // brand
            cursor.getLong(offset + 6), // devtypeid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // devicePairedInfo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // allfunction
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // acstate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DaoRm3RemoteItemBean entity, int offset) {
        // Overwrites every field of an existing object, the key included, from the same ten
        // columns in the same order as the constructor-based overload.
        entity.setControllerId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContainId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIrcode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBrand(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // No NULL check, matching the NOT NULL DEVTYPEID column and the primitive long field.
        entity.setDevtypeid(cursor.getLong(offset + 6));
        entity.setDevicePairedInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAllfunction(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAcstate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DaoRm3RemoteItemBean entity, long rowId) {
        // The key is the entity's own controllerId text, so the rowId that SQLite returns from the
        // insert plays no part.
        return entity.getControllerId();
    }
    
    @Override
    public String getKey(DaoRm3RemoteItemBean entity)
    {
        if (entity != null)
        {
            // Returns null for a null entity instead of throwing.
            return entity.getControllerId();
        }
        else
        {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DaoRm3RemoteItemBean entity)
    {
        // An entity counts as keyed only when its controllerId is non-null.
        return entity.getControllerId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
