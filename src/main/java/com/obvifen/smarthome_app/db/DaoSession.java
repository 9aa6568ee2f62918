/*
 * Builds one unit of work over the database: for each of the twenty DAO types it takes the
 * DaoConfig registered by DaoSchema, copies it, and gives the copy an identity scope of the
 * requested type. It then builds each DAO on its copied config and registers it under its entity
 * class. This lets the generic operations of AbstractDaoSession find the right DAO from an
 * entity's class. The copied configs are kept as fields so clearIdentityScopes can empty every
 * entity cache at once. The DAO getters only hand out the objects built in the constructor and
 * never create new ones.
 */
package com.obvifen.smarthome_app.db;

import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoDeviceInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.DaoJsonCategory;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoJsonResourcesDataBean;
import com.obvifen.smarthome_app.daobeans.DaoLocalChangeBean;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoMessageBean;
import com.obvifen.smarthome_app.daobeans.DaoPlatformBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.daobeans.DaoWifiBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3AirStateBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3CustomerKeyBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3RemoteItemBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3VibratorBean;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies. Each one holds this session's identity scope, which
     * clearIdentityScopes empties.
     */
    private final DaoConfig sceneBeanDaoConfig;
    private final DaoConfig localChangeBeanDaoConfig;
    private final DaoConfig jsonCategoryDaoConfig;
    private final DaoConfig wifiBeanDaoConfig;
    private final DaoConfig jsonDeviceBeanDaoConfig;
    private final DaoConfig deviceInfoBeanDaoConfig;
    private final DaoConfig messageBeanDaoConfig;
    private final DaoConfig sensorBeanDaoConfig;
    private final DaoConfig jsonResourcesDataBeanDaoConfig;
    private final DaoConfig extendInfoDaoConfig;
    private final DaoConfig rm3VibratorBeanDaoConfig;
    private final DaoConfig rm3CustomerKeyBeanDaoConfig;
    private final DaoConfig rm3RemoteItemBeanDaoConfig;
    private final DaoConfig rm3AirStateBeanDaoConfig;
    private final DaoConfig roomBeanDaoConfig;
    private final DaoConfig deviceStateBeanDaoConfig;
    private final DaoConfig roomDeviceBeanDaoConfig;
    private final DaoConfig containerInfoBeanDaoConfig;
    private final DaoConfig platformBeanDaoConfig;
    private final DaoConfig loginBeanDaoConfig;

    /**
     * The DAOs are built once in the constructor and are final, so each getter always returns the
     * same instance for this session.
     */
    private final DaoSceneBeanDao sceneBeanDao;
    private final DaoLocalChangeBeanDao localChangeBeanDao;
    private final DaoJsonCategoryDao jsonCategoryDao;
    private final DaoWifiBeanDao wifiBeanDao;
    private final DaoJsonDeviceBeanDao jsonDeviceBeanDao;
    private final DaoDeviceInfoBeanDao deviceInfoBeanDao;
    private final DaoMessageBeanDao messageBeanDao;
    private final DaoSensorBeanDao sensorBeanDao;
    private final DaoJsonResourcesDataBeanDao jsonResourcesDataBeanDao;
    private final DaoExtendInfoDao extendInfoDao;
    private final DaoRm3VibratorBeanDao rm3VibratorBeanDao;
    private final DaoRm3CustomerKeyBeanDao rm3CustomerKeyBeanDao;
    private final DaoRm3RemoteItemBeanDao rm3RemoteItemBeanDao;
    private final DaoRm3AirStateBeanDao rm3AirStateBeanDao;
    private final DaoRoomBeanDao roomBeanDao;
    private final DaoDeviceStateBeanDao deviceStateBeanDao;
    private final DaoRoomDeviceBeanDao roomDeviceBeanDao;
    private final DaoContainerInfoBeanDao containerInfoBeanDao;
    private final DaoPlatformBeanDao platformBeanDao;
    private final DaoLoginBeanDao loginBeanDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below. A missing key makes get()
     * return null, and the chained clone() call then throws NullPointerException before any DAO
     * exists. The session keeps what clone() returns for each entry, not the map's own value.
     */
    public DaoSession(Database db, IdentityScopeType type,
    Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
    daoConfigMap) {
    // The superclass keeps db, which getDatabase later returns and which every DAO runs its
    // statements against.
    super(db);

    // Cloning gives this session its own config object, so the identity scope set on the next line
    // belongs to it alone. Two sessions built from one DaoSchema therefore do not share cached
    // entities.
    sceneBeanDaoConfig = daoConfigMap.get(DaoSceneBeanDao.class).clone();
    // The type chosen by the caller applies to every DAO. With IdentityScopeType.Session, entities
    // are cached by key for the life of this session.
    sceneBeanDaoConfig.initIdentityScope(type);

    localChangeBeanDaoConfig = daoConfigMap.get(DaoLocalChangeBeanDao.class).clone();
    localChangeBeanDaoConfig.initIdentityScope(type);

    jsonCategoryDaoConfig = daoConfigMap.get(DaoJsonCategoryDao.class).clone();
    jsonCategoryDaoConfig.initIdentityScope(type);

    wifiBeanDaoConfig = daoConfigMap.get(DaoWifiBeanDao.class).clone();
    wifiBeanDaoConfig.initIdentityScope(type);

    jsonDeviceBeanDaoConfig = daoConfigMap.get(DaoJsonDeviceBeanDao.class).clone();
    jsonDeviceBeanDaoConfig.initIdentityScope(type);

    deviceInfoBeanDaoConfig = daoConfigMap.get(DaoDeviceInfoBeanDao.class).clone();
    deviceInfoBeanDaoConfig.initIdentityScope(type);

    messageBeanDaoConfig = daoConfigMap.get(DaoMessageBeanDao.class).clone();
    messageBeanDaoConfig.initIdentityScope(type);

    sensorBeanDaoConfig = daoConfigMap.get(DaoSensorBeanDao.class).clone();
    sensorBeanDaoConfig.initIdentityScope(type);

    jsonResourcesDataBeanDaoConfig = daoConfigMap.get(DaoJsonResourcesDataBeanDao.class).clone();
    jsonResourcesDataBeanDaoConfig.initIdentityScope(type);

    extendInfoDaoConfig = daoConfigMap.get(DaoExtendInfoDao.class).clone();
    extendInfoDaoConfig.initIdentityScope(type);

    rm3VibratorBeanDaoConfig = daoConfigMap.get(DaoRm3VibratorBeanDao.class).clone();
    rm3VibratorBeanDaoConfig.initIdentityScope(type);

    rm3CustomerKeyBeanDaoConfig = daoConfigMap.get(DaoRm3CustomerKeyBeanDao.class).clone();
    rm3CustomerKeyBeanDaoConfig.initIdentityScope(type);

    rm3RemoteItemBeanDaoConfig = daoConfigMap.get(DaoRm3RemoteItemBeanDao.class).clone();
    rm3RemoteItemBeanDaoConfig.initIdentityScope(type);

    rm3AirStateBeanDaoConfig = daoConfigMap.get(DaoRm3AirStateBeanDao.class).clone();
    rm3AirStateBeanDaoConfig.initIdentityScope(type);

    roomBeanDaoConfig = daoConfigMap.get(DaoRoomBeanDao.class).clone();
    roomBeanDaoConfig.initIdentityScope(type);

    deviceStateBeanDaoConfig = daoConfigMap.get(DaoDeviceStateBeanDao.class).clone();
    deviceStateBeanDaoConfig.initIdentityScope(type);

    roomDeviceBeanDaoConfig = daoConfigMap.get(DaoRoomDeviceBeanDao.class).clone();
    roomDeviceBeanDaoConfig.initIdentityScope(type);

    containerInfoBeanDaoConfig = daoConfigMap.get(DaoContainerInfoBeanDao.class).clone();
    containerInfoBeanDaoConfig.initIdentityScope(type);

    platformBeanDaoConfig = daoConfigMap.get(DaoPlatformBeanDao.class).clone();
    platformBeanDaoConfig.initIdentityScope(type);

    loginBeanDaoConfig = daoConfigMap.get(DaoLoginBeanDao.class).clone();
    loginBeanDaoConfig.initIdentityScope(type);

    // DAOs are built only after every config is ready. Each receives this session so it can reach
    // the other DAOs through it.
    sceneBeanDao = new DaoSceneBeanDao(sceneBeanDaoConfig, this);
    localChangeBeanDao = new DaoLocalChangeBeanDao(localChangeBeanDaoConfig, this);
    jsonCategoryDao = new DaoJsonCategoryDao(jsonCategoryDaoConfig, this);
    wifiBeanDao = new DaoWifiBeanDao(wifiBeanDaoConfig, this);
    jsonDeviceBeanDao = new DaoJsonDeviceBeanDao(jsonDeviceBeanDaoConfig, this);
    deviceInfoBeanDao = new DaoDeviceInfoBeanDao(deviceInfoBeanDaoConfig, this);
    messageBeanDao = new DaoMessageBeanDao(messageBeanDaoConfig, this);
    sensorBeanDao = new DaoSensorBeanDao(sensorBeanDaoConfig, this);
    jsonResourcesDataBeanDao = new DaoJsonResourcesDataBeanDao(jsonResourcesDataBeanDaoConfig, this);
    extendInfoDao = new DaoExtendInfoDao(extendInfoDaoConfig, this);
    rm3VibratorBeanDao = new DaoRm3VibratorBeanDao(rm3VibratorBeanDaoConfig, this);
    rm3CustomerKeyBeanDao = new DaoRm3CustomerKeyBeanDao(rm3CustomerKeyBeanDaoConfig, this);
    rm3RemoteItemBeanDao = new DaoRm3RemoteItemBeanDao(rm3RemoteItemBeanDaoConfig, this);
    rm3AirStateBeanDao = new DaoRm3AirStateBeanDao(rm3AirStateBeanDaoConfig, this);
    roomBeanDao = new DaoRoomBeanDao(roomBeanDaoConfig, this);
    deviceStateBeanDao = new DaoDeviceStateBeanDao(deviceStateBeanDaoConfig, this);
    roomDeviceBeanDao = new DaoRoomDeviceBeanDao(roomDeviceBeanDaoConfig, this);
    containerInfoBeanDao = new DaoContainerInfoBeanDao(containerInfoBeanDaoConfig, this);
    platformBeanDao = new DaoPlatformBeanDao(platformBeanDaoConfig, this);
    loginBeanDao = new DaoLoginBeanDao(loginBeanDaoConfig, this);

    // Keys are entity classes, not DAO classes, so a generic call such as insert(entity) on the
    // session is routed by the entity's runtime class. An entity class with no registration here
    // cannot go through those generic calls.
    registerDao(DaoSceneBean.class, sceneBeanDao);
    registerDao(DaoLocalChangeBean.class, localChangeBeanDao);
    registerDao(DaoJsonCategory.class, jsonCategoryDao);
    registerDao(DaoWifiBean.class, wifiBeanDao);
    registerDao(DaoJsonDeviceBean.class, jsonDeviceBeanDao);
    registerDao(DaoDeviceInfoBean.class, deviceInfoBeanDao);
    registerDao(DaoMessageBean.class, messageBeanDao);
    registerDao(DaoSensorBean.class, sensorBeanDao);
    registerDao(DaoJsonResourcesDataBean.class, jsonResourcesDataBeanDao);
    registerDao(DaoExtendInfo.class, extendInfoDao);
    registerDao(DaoRm3VibratorBean.class, rm3VibratorBeanDao);
    registerDao(DaoRm3CustomerKeyBean.class, rm3CustomerKeyBeanDao);
    registerDao(DaoRm3RemoteItemBean.class, rm3RemoteItemBeanDao);
    registerDao(DaoRm3AirStateBean.class, rm3AirStateBeanDao);
    registerDao(DaoRoomBean.class, roomBeanDao);
    registerDao(DaoDeviceStateBean.class, deviceStateBeanDao);
    registerDao(DaoRoomDeviceBean.class, roomDeviceBeanDao);
    registerDao(DaoContainerInfoBean.class, containerInfoBeanDao);
    registerDao(DaoPlatformBean.class, platformBeanDao);
    registerDao(DaoLoginBean.class, loginBeanDao);
    }

    /**
     * Removes cached entities from every DAO of this session, so the next load reads rows from the
     * database again. This is needed after rows change by raw SQL or through another session;
     * otherwise loads can return the stale cached object.
     */
    public void clearIdentityScopes() {
        sceneBeanDaoConfig.clearIdentityScope();
        localChangeBeanDaoConfig.clearIdentityScope();
        jsonCategoryDaoConfig.clearIdentityScope();
        wifiBeanDaoConfig.clearIdentityScope();
        jsonDeviceBeanDaoConfig.clearIdentityScope();
        deviceInfoBeanDaoConfig.clearIdentityScope();
        messageBeanDaoConfig.clearIdentityScope();
        sensorBeanDaoConfig.clearIdentityScope();
        jsonResourcesDataBeanDaoConfig.clearIdentityScope();
        extendInfoDaoConfig.clearIdentityScope();
        rm3VibratorBeanDaoConfig.clearIdentityScope();
        rm3CustomerKeyBeanDaoConfig.clearIdentityScope();
        rm3RemoteItemBeanDaoConfig.clearIdentityScope();
        rm3AirStateBeanDaoConfig.clearIdentityScope();
        roomBeanDaoConfig.clearIdentityScope();
        deviceStateBeanDaoConfig.clearIdentityScope();
        roomDeviceBeanDaoConfig.clearIdentityScope();
        containerInfoBeanDaoConfig.clearIdentityScope();
        platformBeanDaoConfig.clearIdentityScope();
        loginBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO created in the constructor. Its identity scope is shared with every other
     * caller of this session.
     */
    public DaoSceneBeanDao getSceneBeanDao() {
        return sceneBeanDao;
    }

    public DaoLocalChangeBeanDao getLocalChangeBeanDao() {
        return localChangeBeanDao;
    }

    public DaoJsonCategoryDao getJsonCategoryDao() {
        return jsonCategoryDao;
    }

    public DaoWifiBeanDao getWifiBeanDao() {
        return wifiBeanDao;
    }

    public DaoJsonDeviceBeanDao getJsonDeviceBeanDao() {
        return jsonDeviceBeanDao;
    }

    public DaoDeviceInfoBeanDao getDeviceInfoBeanDao() {
        return deviceInfoBeanDao;
    }

    public DaoMessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }

    public DaoSensorBeanDao getSensorBeanDao() {
        return sensorBeanDao;
    }

    public DaoJsonResourcesDataBeanDao getJsonResourcesDataBeanDao() {
        return jsonResourcesDataBeanDao;
    }

    public DaoExtendInfoDao getExtendInfoDao() {
        return extendInfoDao;
    }

    public DaoRm3VibratorBeanDao getRm3VibratorBeanDao() {
        return rm3VibratorBeanDao;
    }

    public DaoRm3CustomerKeyBeanDao getRm3CustomerKeyBeanDao() {
        return rm3CustomerKeyBeanDao;
    }

    public DaoRm3RemoteItemBeanDao getRm3RemoteItemBeanDao() {
        return rm3RemoteItemBeanDao;
    }

    public DaoRm3AirStateBeanDao getRm3AirStateBeanDao() {
        return rm3AirStateBeanDao;
    }

    public DaoRoomBeanDao getRoomBeanDao() {
        return roomBeanDao;
    }

    public DaoDeviceStateBeanDao getDeviceStateBeanDao() {
        return deviceStateBeanDao;
    }

    public DaoRoomDeviceBeanDao getRoomDeviceBeanDao() {
        return roomDeviceBeanDao;
    }

    public DaoContainerInfoBeanDao getContainerInfoBeanDao() {
        return containerInfoBeanDao;
    }

    public DaoPlatformBeanDao getPlatformBeanDao() {
        return platformBeanDao;
    }

    /**
     * Like the other getters, this returns the constructor's instance and does no work of its own.
     */
    public DaoLoginBeanDao getLoginBeanDao() {
        return loginBeanDao;
    }


}
