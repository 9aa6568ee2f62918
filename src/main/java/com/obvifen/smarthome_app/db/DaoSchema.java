/*
 * Defines schema version 310 for twenty greenDAO DAO classes and ties them to one database. The
 * static helpers create or drop every table in the same fixed order. The constructors register
 * each DAO class so its DaoConfig lands in daoConfigMap, and newSession hands that map to a
 * DaoSession, so a schema object must exist before any session. The nested open helpers run those
 * table helpers when the database file is first created and when it is opened with an older stored
 * version.
 */
package com.obvifen.smarthome_app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSchema extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to the open helpers. Raising it makes an existing file
     * open with a lower stored version, which calls onUpgrade and, in DropAllOpenHelper, wipes
     * every table and its rows.
     */
    public static final int SCHEMA_VERSION = 310;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes its CREATE statement fail, so
        // onCreate only uses false on a freshly created file.
        DaoSceneBeanDao.createTable(db, ifNotExists);
        DaoLocalChangeBeanDao.createTable(db, ifNotExists);
        DaoJsonCategoryDao.createTable(db, ifNotExists);
        DaoWifiBeanDao.createTable(db, ifNotExists);
        DaoJsonDeviceBeanDao.createTable(db, ifNotExists);
        DaoDeviceInfoBeanDao.createTable(db, ifNotExists);
        DaoMessageBeanDao.createTable(db, ifNotExists);
        DaoSensorBeanDao.createTable(db, ifNotExists);
        DaoJsonResourcesDataBeanDao.createTable(db, ifNotExists);
        DaoExtendInfoDao.createTable(db, ifNotExists);
        DaoRm3VibratorBeanDao.createTable(db, ifNotExists);
        DaoRm3CustomerKeyBeanDao.createTable(db, ifNotExists);
        DaoRm3RemoteItemBeanDao.createTable(db, ifNotExists);
        DaoRm3AirStateBeanDao.createTable(db, ifNotExists);
        DaoRoomBeanDao.createTable(db, ifNotExists);
        DaoDeviceStateBeanDao.createTable(db, ifNotExists);
        DaoRoomDeviceBeanDao.createTable(db, ifNotExists);
        DaoContainerInfoBeanDao.createTable(db, ifNotExists);
        DaoPlatformBeanDao.createTable(db, ifNotExists);
        DaoLoginBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database tables using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table missing from an older schema does not make the drop fail,
        // which onUpgrade relies on.
        DaoSceneBeanDao.dropTable(db, ifExists);
        DaoLocalChangeBeanDao.dropTable(db, ifExists);
        DaoJsonCategoryDao.dropTable(db, ifExists);
        DaoWifiBeanDao.dropTable(db, ifExists);
        DaoJsonDeviceBeanDao.dropTable(db, ifExists);
        DaoDeviceInfoBeanDao.dropTable(db, ifExists);
        DaoMessageBeanDao.dropTable(db, ifExists);
        DaoSensorBeanDao.dropTable(db, ifExists);
        DaoJsonResourcesDataBeanDao.dropTable(db, ifExists);
        DaoExtendInfoDao.dropTable(db, ifExists);
        DaoRm3VibratorBeanDao.dropTable(db, ifExists);
        DaoRm3CustomerKeyBeanDao.dropTable(db, ifExists);
        DaoRm3RemoteItemBeanDao.dropTable(db, ifExists);
        DaoRm3AirStateBeanDao.dropTable(db, ifExists);
        DaoRoomBeanDao.dropTable(db, ifExists);
        DaoDeviceStateBeanDao.dropTable(db, ifExists);
        DaoRoomDeviceBeanDao.dropTable(db, ifExists);
        DaoContainerInfoBeanDao.dropTable(db, ifExists);
        DaoPlatformBeanDao.dropTable(db, ifExists);
        DaoLoginBeanDao.dropTable(db, ifExists);
    }

    /**
     * Opens the database through a {@link DropAllOpenHelper}, which drops all tables on upgrade,
     * and starts a new session on it.
     */
    public static DaoSession createSession(Context context, String dbName) {
        // getWritableDb opens or creates the file, and that is when onCreate or onUpgrade runs, so
        // the tables match SCHEMA_VERSION before the schema object is built.
        Database db = new DropAllOpenHelper(context, dbName).getWritableDb();
        return (new DaoSchema(db)).newSession();
    }

    public DaoSchema(SQLiteDatabase rawDatabase) {
        // Wraps the raw SQLiteDatabase so both constructors go through the Database-based path
        // below.
        this(new StandardDatabase(rawDatabase));
    }

    public DaoSchema(Database db) {
        // registerDaoClass reads each DAO's table and column data into a DaoConfig keyed by the
        // DAO class. A class left out here has no map entry, and the DaoSession constructor then
        // fails on it.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DaoSceneBeanDao.class);
        registerDaoClass(DaoLocalChangeBeanDao.class);
        registerDaoClass(DaoJsonCategoryDao.class);
        registerDaoClass(DaoWifiBeanDao.class);
        registerDaoClass(DaoJsonDeviceBeanDao.class);
        registerDaoClass(DaoDeviceInfoBeanDao.class);
        registerDaoClass(DaoMessageBeanDao.class);
        registerDaoClass(DaoSensorBeanDao.class);
        registerDaoClass(DaoJsonResourcesDataBeanDao.class);
        registerDaoClass(DaoExtendInfoDao.class);
        registerDaoClass(DaoRm3VibratorBeanDao.class);
        registerDaoClass(DaoRm3CustomerKeyBeanDao.class);
        registerDaoClass(DaoRm3RemoteItemBeanDao.class);
        registerDaoClass(DaoRm3AirStateBeanDao.class);
        registerDaoClass(DaoRoomBeanDao.class);
        registerDaoClass(DaoDeviceStateBeanDao.class);
        registerDaoClass(DaoRoomDeviceBeanDao.class);
        registerDaoClass(DaoContainerInfoBeanDao.class);
        registerDaoClass(DaoPlatformBeanDao.class);
        registerDaoClass(DaoLoginBeanDao.class);
    }

    public DaoSession newSession() {
        // With Session scope, loading the same key twice within one session returns the same
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Open helper that creates all tables when the database is first created. */
    public static abstract class CreateTablesOpenHelper extends DatabaseOpenHelper {
        public CreateTablesOpenHelper(Context context, String name) {
            // Both constructors fix the version to SCHEMA_VERSION, so callers cannot open the file
            // at another version.
            super(context, name, SCHEMA_VERSION);
        }


        public CreateTablesOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }


        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Example: the first open of a new file logs "Creating tables for schema version 310"
            // and creates all twenty tables.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade and creates them again. */
    public static class DropAllOpenHelper extends CreateTablesOpenHelper {
        public DropAllOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DropAllOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }


        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Example: a file stored at 309 opened with 310 calls onUpgrade(db, 309, 310), which
            // drops all twenty tables and their data, then rebuilds them through onCreate. No
            // column mapping between versions is needed, but nothing is kept.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
