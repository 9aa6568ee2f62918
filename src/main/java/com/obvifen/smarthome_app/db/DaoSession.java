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

import java.util.Map;

/**
 * One session owns one DAO per entity on a single database handle. All twenty DAOs in it share the
 * type given to the constructor. Adding an entity takes a config field, a DAO field, a block in
 * each constructor section, a line in clearIdentityScopes and a getter.
 */
public class DaoSession extends org.greenrobot.greendao.c_2 {

    /**
     * There is one config per DAO class, taken from the schema's map in the constructor.
     * clearIdentityScopes goes through these same twenty fields.
     */
    private final hn.a_2 sceneBeanDaoConfig;
    private final hn.a_2 localChangeBeanDaoConfig;
    private final hn.a_2 jsonCategoryDaoConfig;
    private final hn.a_2 wifiBeanDaoConfig;
    private final hn.a_2 jsonDeviceBeanDaoConfig;
    private final hn.a_2 deviceInfoBeanDaoConfig;
    private final hn.a_2 messageBeanDaoConfig;
    private final hn.a_2 sensorBeanDaoConfig;
    private final hn.a_2 jsonResourcesDataBeanDaoConfig;
    private final hn.a_2 extendInfoDaoConfig;
    private final hn.a_2 rm3VibratorBeanDaoConfig;
    private final hn.a_2 rm3CustomerKeyBeanDaoConfig;
    private final hn.a_2 rm3RemoteItemBeanDaoConfig;
    private final hn.a_2 rm3AirStateBeanDaoConfig;
    private final hn.a_2 roomBeanDaoConfig;
    private final hn.a_2 deviceStateBeanDaoConfig;
    private final hn.a_2 roomDeviceBeanDaoConfig;
    private final hn.a_2 containerInfoBeanDaoConfig;
    private final hn.a_2 platformBeanDaoConfig;
    private final hn.a_2 loginBeanDaoConfig;

    /**
     * These are final and built once in the constructor, so each getter returns the same DAO for
     * the whole life of this session.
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
     * return null, and the chained a() call then throws NullPointerException before any DAO
     * exists. The session keeps what a() returns for each entry, not the map's own value.
     */
    public DaoSession(hl.a_2 db, hm.d_2 type,
    Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, hn.a_2>
    daoConfigMap) {
    super(db);

    // Every config receives the same type value. This happens for all twenty before any DAO is
    // built, so each DAO is handed a config that already carries it.
    sceneBeanDaoConfig = daoConfigMap.get(DaoSceneBeanDao.class).a();
    sceneBeanDaoConfig.a(type);

    localChangeBeanDaoConfig = daoConfigMap.get(DaoLocalChangeBeanDao.class).a();
    localChangeBeanDaoConfig.a(type);

    jsonCategoryDaoConfig = daoConfigMap.get(DaoJsonCategoryDao.class).a();
    jsonCategoryDaoConfig.a(type);

    wifiBeanDaoConfig = daoConfigMap.get(DaoWifiBeanDao.class).a();
    wifiBeanDaoConfig.a(type);

    jsonDeviceBeanDaoConfig = daoConfigMap.get(DaoJsonDeviceBeanDao.class).a();
    jsonDeviceBeanDaoConfig.a(type);

    deviceInfoBeanDaoConfig = daoConfigMap.get(DaoDeviceInfoBeanDao.class).a();
    deviceInfoBeanDaoConfig.a(type);

    messageBeanDaoConfig = daoConfigMap.get(DaoMessageBeanDao.class).a();
    messageBeanDaoConfig.a(type);

    sensorBeanDaoConfig = daoConfigMap.get(DaoSensorBeanDao.class).a();
    sensorBeanDaoConfig.a(type);

    jsonResourcesDataBeanDaoConfig = daoConfigMap.get(DaoJsonResourcesDataBeanDao.class).a();
    jsonResourcesDataBeanDaoConfig.a(type);

    extendInfoDaoConfig = daoConfigMap.get(DaoExtendInfoDao.class).a();
    extendInfoDaoConfig.a(type);

    rm3VibratorBeanDaoConfig = daoConfigMap.get(DaoRm3VibratorBeanDao.class).a();
    rm3VibratorBeanDaoConfig.a(type);

    rm3CustomerKeyBeanDaoConfig = daoConfigMap.get(DaoRm3CustomerKeyBeanDao.class).a();
    rm3CustomerKeyBeanDaoConfig.a(type);

    rm3RemoteItemBeanDaoConfig = daoConfigMap.get(DaoRm3RemoteItemBeanDao.class).a();
    rm3RemoteItemBeanDaoConfig.a(type);

    rm3AirStateBeanDaoConfig = daoConfigMap.get(DaoRm3AirStateBeanDao.class).a();
    rm3AirStateBeanDaoConfig.a(type);

    roomBeanDaoConfig = daoConfigMap.get(DaoRoomBeanDao.class).a();
    roomBeanDaoConfig.a(type);

    deviceStateBeanDaoConfig = daoConfigMap.get(DaoDeviceStateBeanDao.class).a();
    deviceStateBeanDaoConfig.a(type);

    roomDeviceBeanDaoConfig = daoConfigMap.get(DaoRoomDeviceBeanDao.class).a();
    roomDeviceBeanDaoConfig.a(type);

    containerInfoBeanDaoConfig = daoConfigMap.get(DaoContainerInfoBeanDao.class).a();
    containerInfoBeanDaoConfig.a(type);

    platformBeanDaoConfig = daoConfigMap.get(DaoPlatformBeanDao.class).a();
    platformBeanDaoConfig.a(type);

    loginBeanDaoConfig = daoConfigMap.get(DaoLoginBeanDao.class).a();
    loginBeanDaoConfig.a(type);

    // DAOs are built only after all configs are set. Each DAO gets its own config and this session
    // as its second argument.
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

    // Runs last, once every DAO field is assigned. Each entity class is passed together with the
    // DAO built for it a few lines above.
    a(DaoSceneBean.class, sceneBeanDao);
    a(DaoLocalChangeBean.class, localChangeBeanDao);
    a(DaoJsonCategory.class, jsonCategoryDao);
    a(DaoWifiBean.class, wifiBeanDao);
    a(DaoJsonDeviceBean.class, jsonDeviceBeanDao);
    a(DaoDeviceInfoBean.class, deviceInfoBeanDao);
    a(DaoMessageBean.class, messageBeanDao);
    a(DaoSensorBean.class, sensorBeanDao);
    a(DaoJsonResourcesDataBean.class, jsonResourcesDataBeanDao);
    a(DaoExtendInfo.class, extendInfoDao);
    a(DaoRm3VibratorBean.class, rm3VibratorBeanDao);
    a(DaoRm3CustomerKeyBean.class, rm3CustomerKeyBeanDao);
    a(DaoRm3RemoteItemBean.class, rm3RemoteItemBeanDao);
    a(DaoRm3AirStateBean.class, rm3AirStateBeanDao);
    a(DaoRoomBean.class, roomBeanDao);
    a(DaoDeviceStateBean.class, deviceStateBeanDao);
    a(DaoRoomDeviceBean.class, roomDeviceBeanDao);
    a(DaoContainerInfoBean.class, containerInfoBeanDao);
    a(DaoPlatformBean.class, platformBeanDao);
    a(DaoLoginBean.class, loginBeanDao);
    }

    /**
     * Goes through all twenty configs. A DAO added to the constructor must have its config added
     * here too, or this method skips it.
     */
    public void clearIdentityScopes() {
        sceneBeanDaoConfig.c();
        localChangeBeanDaoConfig.c();
        jsonCategoryDaoConfig.c();
        wifiBeanDaoConfig.c();
        jsonDeviceBeanDaoConfig.c();
        deviceInfoBeanDaoConfig.c();
        messageBeanDaoConfig.c();
        sensorBeanDaoConfig.c();
        jsonResourcesDataBeanDaoConfig.c();
        extendInfoDaoConfig.c();
        rm3VibratorBeanDaoConfig.c();
        rm3CustomerKeyBeanDaoConfig.c();
        rm3RemoteItemBeanDaoConfig.c();
        rm3AirStateBeanDaoConfig.c();
        roomBeanDaoConfig.c();
        deviceStateBeanDaoConfig.c();
        roomDeviceBeanDaoConfig.c();
        containerInfoBeanDaoConfig.c();
        platformBeanDaoConfig.c();
        loginBeanDaoConfig.c();
    }

    /**
     * Plain accessors: none of them builds or opens anything, so repeated calls are cheap and
     * return the same object.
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

    public DaoLoginBeanDao getLoginBeanDao() {
        return loginBeanDao;
    }


}
