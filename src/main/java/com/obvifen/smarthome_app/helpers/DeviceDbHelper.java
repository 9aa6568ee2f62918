/*
 * Static helpers over the local tables for room devices, container info, extend info and sensors,
 * all reached through DAOs taken from DatabaseManager. Reads filter by room id or device id.
 * Deletes cascade from a device row to its container info, extend info and sensor rows, and
 * removing a room also posts a ReLoadDeviceEvent and clears the room list in UserSession.
 * saveContainer copies ids onto the container info, stores sensors through prepareSensors, then
 * writes the extend info and container info rows. Ids arrive as strings and go through
 * Long.parseLong wherever a table is keyed by long, so a non-numeric id throws
 * NumberFormatException there.
 */
package com.obvifen.smarthome_app.helpers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoExtendInfo;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.daobeans.SensorCmdBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3DeviceInfoBean;
import com.obvifen.smarthome_app.db.DaoContainerInfoBeanDao;
import com.obvifen.smarthome_app.db.DaoExtendInfoDao;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DaoSensorBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.ralmelor.smarthome.beans.scenes.SceneSensorCmdArgsBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class DeviceDbHelper {
    /**
     * These DAOs are fetched once, in the static initialiser, and shared by every method of the
     * class.
     */
    private static final DaoRoomDeviceBeanDao roomDeviceDao = DatabaseManager.getInstance().getRoomDeviceBeanDao();
    private static final DaoContainerInfoBeanDao containerInfoDao = DatabaseManager.getInstance().getContainerInfoBeanDao();
    private static final DaoSensorBeanDao sensorDao = DatabaseManager.getInstance().getSensorBeanDao();
    private static final DaoExtendInfoDao extendInfoDao = DatabaseManager.getInstance().getExtendInfoDao();

    @Nullable
    public static List<DaoRoomDeviceBean> queryDevicesByContainerId(@NonNull String containerId) {
        // Both type conditions must match along with the room id: container type must equal the
        // first escaped constant and permission type the second, so other rows of the same room
        // are left out.
        return roomDeviceDao.queryBuilder().where(
                DaoRoomDeviceBeanDao.Properties.RoomId.eq(containerId),
                DaoRoomDeviceBeanDao.Properties.ContainerType.eq("\u8bbe\u5907"),
                DaoRoomDeviceBeanDao.Properties.PermissionType.eq("\u666e\u901a")
        ).list();
    }

    /**
     * Counts every row in the room with no type filter, so the result can exceed the size of the
     * list from queryDevicesByContainerId.
     */
    public static long countDevicesByContainerId(@NonNull String containerId) {
        return roomDeviceDao.queryBuilder().where(DaoRoomDeviceBeanDao.Properties.RoomId.eq(containerId)).count();
    }

    public static boolean hasGatewayDevice(@NonNull String containerId) {
        // True when at least one row in the room has the gateway-type escaped constant as its
        // container type.
        return roomDeviceDao.queryBuilder().where(
                DaoRoomDeviceBeanDao.Properties.RoomId.eq(containerId),
                DaoRoomDeviceBeanDao.Properties.ContainerType.eq("\u7f51\u5173")
        ).count() == 0 ? false : true;
    }

    /**
     * Here containerId is a room id. Device rows of that room are deleted together with their
     * cascade, then the room row keyed by the parsed id. The reload event is posted only when
     * devices were found, while the room row is deleted and the cached room list nulled in every
     * case.
     */
    public static void removeDevice(@NonNull String containerId) {
        List<DaoRoomDeviceBean> devices = roomDeviceDao.queryBuilder().where(
                DaoRoomDeviceBeanDao.Properties.ContainerType.eq("\u8bbe\u5907"),
                DaoRoomDeviceBeanDao.Properties.RoomId.eq(containerId)
        ).list();
        if (CommonUtils.isNotEmpty(devices)) {
            List<String> containerIds = new ArrayList<>();
            for (DaoRoomDeviceBean device : devices) {
                containerIds.add(device.getContainerIdStr());
            }
            deleteRoomDevices(containerIds);
            ReLoadDeviceEvent event = new ReLoadDeviceEvent();
            event.setRefreshCount(true);
            EventBus.getDefault().post(event);
        }
        DatabaseManager.getInstance().getRoomBeanDao().deleteByKey(Long.parseLong(containerId));
        UserSession.setRoomList(null);
    }

    public static DaoContainerInfoBean getContainerInfo(@NonNull String containerId) {
        // load gives null for an unknown id; extend info is attached only to a row that was found,
        // so null passes straight through.
        DaoContainerInfoBean containerInfo = containerInfoDao.load(containerId);
        if (containerInfo != null) {
            containerInfo.setExtendInfo(getExtendInfo(containerId));
        }
        return containerInfo;
    }

    public static DaoExtendInfo getExtendInfo(@NonNull String containerId) {
        return extendInfoDao.load(containerId);
    }

    public static void deleteContainer(String containerId) {
        // Deletes the long-keyed room-device row first, then the string-keyed container info,
        // extend info and sensor rows for the same id.
        roomDeviceDao.deleteByKey(Long.parseLong(containerId));
        deleteContainerCascade(containerId);
    }

    public static DaoRoomDeviceBean getRoomDevice(String id) {
        return roomDeviceDao.load(Long.parseLong(id));
    }

    public static void deleteRoomDevices(List<String> containerIds) {
        if (containerIds != null) {
            // Every id is parsed before any delete runs, so a single non-numeric id throws before
            // any row is removed. A null list makes the method a no-op.
            List<Long> ids = new ArrayList<>(containerIds.size());
            for (String containerId : containerIds) {
                ids.add(Long.parseLong(containerId));
            }
            roomDeviceDao.deleteByKeyInTx(ids);
            deleteContainers(containerIds);
        }
    }

    /**
     * [DaoContainerInfoBean,DaoExtendInfo,DaoSensorBean]
     *
     * @param containerId 容器id
     */
    public static void deleteContainerCascade(String containerId) {
        containerInfoDao.deleteByKey(containerId);
        extendInfoDao.deleteByKey(containerId);
        deleteSensorsByContainer(containerId);
    }

    /**
     * [DaoContainerInfoBean,DaoExtendInfo,DaoSensorBean]
     *
     * @param containerIds 容器id列表
     */
    public static void deleteContainers(List<String> containerIds) {

        // Both key sets are deleted in batch transactions. Sensors are removed per id afterwards
        // because they are matched on their DeviceId column, not on a key.
        extendInfoDao.deleteByKeyInTx(containerIds);
        containerInfoDao.deleteByKeyInTx(containerIds);

        for (String id : containerIds) {
            deleteSensorsByContainer(id);
        }
    }

    /**
     * 删除设备的所有传感器
     *
     * @param containerId 容器id
     */
    public static void deleteSensorsByContainer(@NonNull String containerId) {
        // Loads the sensors of the device first, then deletes that list in one transaction.
        sensorDao.deleteInTx(querySensorsByContainer(containerId));
    }

    public static List<DaoSensorBean> querySensorsByContainer(@NonNull String containerId) {
        return sensorDao.queryBuilder().where(DaoSensorBeanDao.Properties.DeviceId.eq(containerId)).list();
    }

    public static List<DaoSensorBean> querySensorsByContainerAndName(@NonNull String name, @NonNull String containerId) {
        // LIKE with surrounding percent signs is a substring match: name "temp" matches a sensor
        // named "room temp 1". A percent sign or underscore inside name also acts as a wildcard.
        return sensorDao.queryBuilder().where(
                DaoSensorBeanDao.Properties.DeviceId.eq(containerId),
                DaoSensorBeanDao.Properties.SensorName.like("%" + name + "%")
        ).list();
    }

    /**
     * 获取某设备上传感器名称为name的第一个传感器
     *
     * @param name        传感器名字
     * @param containerId 容器id
     * @return DaoSensorBean
     */
    public static DaoSensorBean getFirstSensor(@NonNull String sensorSn, @NonNull String containerId) {
        // Exact sn match, unlike querySensorsByContainerAndName. Returns null when nothing
        // matches.
        List<DaoSensorBean> list = sensorDao.queryBuilder().where(
                DaoSensorBeanDao.Properties.SensorSn.eq(sensorSn),
                DaoSensorBeanDao.Properties.DeviceId.eq(containerId)
        ).limit(1).offset(0).list();
        return CommonUtils.isNotEmpty(list) ? list.get(0) : null;
    }

    public static DaoContainerInfoBean saveContainer(@NonNull RoomContainerBean bean, @NonNull DaoContainerInfoBean info) {

        // The three ids from bean are copied onto info so the container row and, below, the extend
        // info row carry the same account, container and room.
        String accountId = bean.getAccountId();
        String containerId = bean.getContainerId();
        String roomId = bean.getRoomId();

        info.setAccountId(accountId);
        info.setContainerId(containerId);
        info.setRoomId(roomId);

        String viewId = bean.getViewId();

        List<DaoSensorBean> sensors = bean.getSensorList();

        if (CommonUtils.isNotEmpty(sensors)) {
            // Only for view ids "1049" and "1053", the value of the first sensor's first command
            // scope is serialized to JSON and committed to prefs under viewId + containerId. For
            // example, view id "1049" with container "88" gives the key "104988". Other view ids
            // store nothing here.
            switch (viewId) {
                case "1049":
                case "1053":
                    SceneSensorCmdArgsBean targetBean = sensors.get(0).getSensorCmdList().get(0).getCmdScope();
                    String target = HttpHelper.gson.toJson(targetBean.getValue());
                    PrefsManager.getInstance().putValue(viewId + containerId, target).commit();
                    break;

            }
        }

        // prepareSensors both writes the sensor rows and picks the protocol stored on info. An
        // empty sensor list yields "".
        String protocol = prepareSensors(sensors, containerId, accountId);

        info.setProtocol(protocol);

        DaoExtendInfo extendInfo = info.getExtendInfo();

        // Extend info is optional. When present, it gets the same three ids, and its paired-device
        // info, if any, is also kept as a Gson JSON string before the row is written.
        if (extendInfo != null) {
            extendInfo.setAccountId(accountId);
            extendInfo.setContainerId(containerId);
            extendInfo.setRoomId(roomId);
            Rm3DeviceInfoBean rm3Info = extendInfo.getDevicePairedInfo();
            if (rm3Info != null) {
                extendInfo.setDevicePairedInfoJsonStr(new Gson().toJson(rm3Info));
            }
            extendInfoDao.insertOrReplace(extendInfo);
        }

        // insertOrReplace overwrites a row with the same key, so saving the same container twice
        // leaves one row.
        containerInfoDao.insertOrReplace(info);
        return info;
    }

    /**
     * Stamps each sensor with the container and account ids and copies each command id into the
     * field for its CONTROL, SEARCH or UPDATE property. Other properties are ignored, and a later
     * command with the same property overwrites an earlier one. The returned protocol is the first
     * one whose CommonUtils.countChineseChars count is zero, or null if none qualifies. For
     * example, protocols "A1" then "B2", both qualifying, give "A1".
     */
    public static String prepareSensors(@NonNull List<DaoSensorBean> sensors, String containerId, String accountId) {

        if (!CommonUtils.isNotEmpty(sensors)) {
            return "";
        }

        String protocol = null;
        for (DaoSensorBean sensor : sensors) {
            String pt = sensor.getProtocol();
            if (protocol == null && CommonUtils.countChineseChars(pt) == 0) {
                protocol = pt;
            }
            List<SensorCmdBean> cmds = sensor.getSensorCmdList();
            sensor.setDeviceId(containerId);
            sensor.setAccountId(accountId);
            if (CommonUtils.isNotEmpty(cmds)) {
                for (SensorCmdBean bean : cmds) {
                    String cmdId = bean.getCmdId();
                    switch (bean.getCmdProperty()) {
                        case "CONTROL":
                            sensor.setCmdIdControl(cmdId);
                            break;
                        case "SEARCH":
                            sensor.setCmdIdSearch(cmdId);
                            break;
                        case "UPDATE":
                            sensor.setCmdIdUpdate(cmdId);
                            break;
                    }
                }
            }
        }
        // All sensors are written in one transaction after the loop, so the stored rows already
        // carry the ids and command fields set above.
        sensorDao.insertOrReplaceInTx(sensors);
        return protocol;
    }

}
