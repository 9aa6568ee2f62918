/*
 * Gives one process-wide access point to the app database. The class lazily builds one instance,
 * whose constructor creates a MigratingOpenHelper for a fixed file name. Each DAO getter, on first
 * use, opens the writable database through that helper, builds a new DaoSchema and DaoSession, and
 * caches only the one DAO it needs. As a result, DAOs returned by different getters belong to
 * different sessions, each with its own identity scope, although all of them use the connection
 * the helper opened. Lookups are guarded by a check, a lock on the class object, and a second
 * check.
 */
package com.obvifen.smarthome_app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvifen.smarthome_app.BaseApplication;

import org.greenrobot.greendao.database.Database;

public class DatabaseManager {

    /**
     * The file name given to the open helper. Changing it makes the app open a different, empty
     * database file.
     */
    private static final String DB_NAME = "obvifen_smarthome_app_db";
    /**
     * Static but assigned in the private constructor, so it is set exactly when the singleton is
     * first created.
     */
    private static MigratingOpenHelper helper;
    private static DatabaseManager instance;

    /**
     * Lazily filled caches. Each one is set once, from its own new session, and is not replaced
     * afterwards.
     */
    private DaoLoginBeanDao loginBeanDao;
    private DaoRoomBeanDao roomBeanDao;
    private DaoRoomDeviceBeanDao roomDeviceBeanDao;
    private DaoDeviceInfoBeanDao deviceInfoBeanDao;
    private DaoJsonCategoryDao jsonCategoryDao;
    private DaoJsonResourcesDataBeanDao jsonResourcesDataBeanDao;
    private DaoJsonDeviceBeanDao jsonDeviceBeanDao;
    private DaoWifiBeanDao wifiBeanDao;
    private DaoMessageBeanDao messageBeanDao;
    private DaoDeviceStateBeanDao deviceStateBeanDao;
    private DaoLocalChangeBeanDao localChangeBeanDao;
    private DaoContainerInfoBeanDao containerInfoBeanDao;
    private DaoSensorBeanDao sensorBeanDao;
    private DaoPlatformBeanDao platformBeanDao;
    private DaoExtendInfoDao extendInfoDao;
    private DaoRm3AirStateBeanDao rm3AirStateBeanDao;
    private DaoSceneBeanDao sceneBeanDao;
    private Database database;

    /**
     * The explicit null is the same as the default for these three fields; they are filled in the
     * same lazy way.
     */
    private DaoRm3VibratorBeanDao rm3VibratorBeanDao = null;
    private DaoRm3CustomerKeyBeanDao rm3CustomerKeyBeanDao = null;
    private DaoRm3RemoteItemBeanDao rm3RemoteItemBeanDao = null;

    private DatabaseManager() {
        // Only builds the helper from BaseApplication.context. No file is opened until the first
        // getter calls getWritableDatabase.
        helper = new MigratingOpenHelper(BaseApplication.context, DB_NAME);
    }

    public static DatabaseManager getInstance(Context context) {
        // The argument does not reach the helper; the instance always uses
        // BaseApplication.context.
        return getInstance();
    }

    public static DatabaseManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, under the
        // class lock, keeps two threads that both saw null from building two managers and two
        // helpers.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * This getter holds both the instance monitor, as a synchronized method, and the class lock.
     * The unsynchronized getters below hold only the class lock.
     */
    public synchronized DaoLoginBeanDao getLoginBeanDao() {
        if (loginBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (loginBeanDao == null) {
                    // Builds a whole new schema and session just to keep this one DAO. Entities
                    // cached by this DAO are not visible to DAOs taken from the other getters.
                    loginBeanDao = newSession().getLoginBeanDao();
                }
            }
        }
        return loginBeanDao;
    }

    public synchronized DaoRoomBeanDao getRoomBeanDao() {
        if (roomBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (roomBeanDao == null) {
                    roomBeanDao = newSession().getRoomBeanDao();
                }
            }
        }
        return roomBeanDao;
    }

    public synchronized DaoRoomDeviceBeanDao getRoomDeviceBeanDao() {
        if (roomDeviceBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (roomDeviceBeanDao == null) {
                    roomDeviceBeanDao = newSession().getRoomDeviceBeanDao();
                }
            }
        }
        return roomDeviceBeanDao;
    }

    public synchronized DaoDeviceInfoBeanDao getDeviceInfoBeanDao() {
        if (deviceInfoBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (deviceInfoBeanDao == null) {
                    deviceInfoBeanDao = newSession().getDeviceInfoBeanDao();
                }
            }
        }
        return deviceInfoBeanDao;
    }

    /**
     * From here on, getters rely only on the double check with the class lock, with no
     * synchronized method.
     */
    public DaoJsonDeviceBeanDao getJsonDeviceBeanDao() {
        if (jsonDeviceBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (jsonDeviceBeanDao == null) {
                    jsonDeviceBeanDao = newSession().getJsonDeviceBeanDao();
                }
            }
        }
        return jsonDeviceBeanDao;
    }

    public DaoJsonCategoryDao getJsonCategoryDao() {
        if (jsonCategoryDao == null) {
            synchronized (DatabaseManager.class) {
                if (jsonCategoryDao == null) {
                    jsonCategoryDao = newSession().getJsonCategoryDao();
                }
            }
        }
        return jsonCategoryDao;
    }

    public DaoJsonResourcesDataBeanDao getJsonResourcesDataBeanDao() {
        if (jsonResourcesDataBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (jsonResourcesDataBeanDao == null) {
                    jsonResourcesDataBeanDao = newSession().getJsonResourcesDataBeanDao();
                }
            }
        }
        return jsonResourcesDataBeanDao;
    }

    public DaoWifiBeanDao getWifiBeanDao() {
        if (wifiBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (wifiBeanDao == null) {
                    wifiBeanDao = newSession().getWifiBeanDao();
                }
            }
        }
        return wifiBeanDao;
    }

    public DaoMessageBeanDao getMessageBeanDao() {
        if (messageBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (messageBeanDao == null) {
                    messageBeanDao = newSession().getMessageBeanDao();
                }
            }
        }
        return messageBeanDao;
    }

    public DaoDeviceStateBeanDao getDeviceStateBeanDao() {
        if (deviceStateBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (deviceStateBeanDao == null) {
                    deviceStateBeanDao = newSession().getDeviceStateBeanDao();
                }
            }
        }
        return deviceStateBeanDao;
    }

    public DaoLocalChangeBeanDao getLocalChangeBeanDao() {
        if (localChangeBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (localChangeBeanDao == null) {
                    localChangeBeanDao = newSession().getLocalChangeBeanDao();
                }
            }
        }
        return localChangeBeanDao;
    }

    public DaoContainerInfoBeanDao getContainerInfoBeanDao() {
        if (containerInfoBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (containerInfoBeanDao == null) {
                    containerInfoBeanDao = newSession().getContainerInfoBeanDao();
                }
            }
        }
        return containerInfoBeanDao;
    }

    public DaoSensorBeanDao getSensorBeanDao() {
        if (sensorBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (sensorBeanDao == null) {
                    sensorBeanDao = newSession().getSensorBeanDao();
                }
            }
        }
        return sensorBeanDao;
    }

    public Database getDatabase() {
        if (database == null) {
            synchronized (DatabaseManager.class) {
                if (database == null) {
                    // Keeps the Database wrapper of a new session. It is a wrapper over the
                    // helper's SQLiteDatabase, through which raw SQL can run outside every DAO's
                    // identity scope.
                    database = newSession().getDatabase();
                }
            }
        }
        return database;
    }

    public DaoPlatformBeanDao getPlatformBeanDao() {
        if (platformBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (platformBeanDao == null) {
                    platformBeanDao = newSession().getPlatformBeanDao();
                }
            }
        }
        return platformBeanDao;
    }

    public DaoExtendInfoDao getExtendInfoDao() {
        if (extendInfoDao == null) {
            synchronized (DatabaseManager.class) {
                if (extendInfoDao == null) {
                    extendInfoDao = newSession().getExtendInfoDao();
                }
            }
        }
        return extendInfoDao;
    }

    public DaoRm3AirStateBeanDao getRm3AirStateBeanDao() {
        if (rm3AirStateBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (rm3AirStateBeanDao == null) {
                    rm3AirStateBeanDao = newSession().getRm3AirStateBeanDao();
                }
            }
        }
        return rm3AirStateBeanDao;
    }

    public DaoRm3VibratorBeanDao getRm3VibratorBeanDao() {
        if (rm3VibratorBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (rm3VibratorBeanDao == null) {
                    rm3VibratorBeanDao = newSession().getRm3VibratorBeanDao();
                }
            }
        }
        return rm3VibratorBeanDao;
    }

    public DaoRm3CustomerKeyBeanDao getRm3CustomerKeyBeanDao() {
        if (rm3CustomerKeyBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (rm3CustomerKeyBeanDao == null) {
                    rm3CustomerKeyBeanDao = newSession().getRm3CustomerKeyBeanDao();
                }
            }
        }
        return rm3CustomerKeyBeanDao;
    }

    public DaoRm3RemoteItemBeanDao getRm3RemoteItemBeanDao() {
        if (rm3RemoteItemBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (rm3RemoteItemBeanDao == null) {
                    rm3RemoteItemBeanDao = newSession().getRm3RemoteItemBeanDao();
                }
            }
        }
        return rm3RemoteItemBeanDao;
    }


    public DaoSceneBeanDao getSceneBeanDao() {
        if (sceneBeanDao == null) {
            synchronized (DatabaseManager.class) {
                if (sceneBeanDao == null) {
                    sceneBeanDao = newSession().getSceneBeanDao();
                }
            }
        }
        return sceneBeanDao;
    }


    private SQLiteDatabase getWritableDb() {
        // The first call opens or creates the file and runs onCreate or onUpgrade. Later calls
        // return the connection the helper already holds.
        return helper.getWritableDatabase();
    }

    private DaoSession newSession() {
        // Each call builds a new DaoSchema, registering all twenty DAO classes again, and then a
        // session with Session identity scope.
        return new DaoSchema(getWritableDb()).newSession();
    }

    public String getDbName() {
        // Returns the name the helper was built with, which is DB_NAME.
        return helper.getDatabaseName();
    }
}
