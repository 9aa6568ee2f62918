/*
 * Holds one container returned for a room and makes the whole nested structure Parcelable. It
 * carries ids, names, type, category, avatar, permission and view id, plus a device list of
 * DaoContainerInfoBean and a sensor list of DaoSensorBean. writeToParcel writes the ten strings
 * and then the two lists, and the Parcel constructor reads them back in the same order. Each list
 * element is rebuilt by its own class's CREATOR, so every sensor brings its command list along.
 * Unlike DaoRoomDeviceBean, containerId here is a String.
 */
package com.obvifen.smarthome_app.daobeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 房间返回的容器实体 容器中包含设备列表与传感器列表
 */
public class RoomContainerBean implements Parcelable {
    private String containerId;
    private String accountId;
    private String roomId;
    private String roomName;
    private String containerName;
    private String containerType;
    private String containerCategory;
    private String containerAvatar;
    private String permissionType;
    private String viewId;
    /**
     * Parceled with DaoContainerInfoBean.CREATOR, so that class must be Parcelable. A null list is
     * written and read back as null.
     */
    private List<DaoContainerInfoBean> deviceList;
    /**
     * Parceled with DaoSensorBean.CREATOR; each sensor nests its own strings and command list
     * inside this parcel.
     */
    private List<DaoSensorBean> sensorList;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public RoomContainerBean() {
    }

    /**
     * Builds an instance through CREATOR. Fields are read in the same order writeToParcel writes them.
     */
    protected RoomContainerBean(Parcel in) {
        containerId = in.readString();
        accountId = in.readString();
        roomId = in.readString();
        roomName = in.readString();
        containerName = in.readString();
        containerType = in.readString();
        containerCategory = in.readString();
        containerAvatar = in.readString();
        permissionType = in.readString();
        viewId = in.readString();
        // The device list must be read before the sensor list because that is the order they were
        // written. Swapping them would hand sensor data to the device creator.
        deviceList = in.createTypedArrayList(DaoContainerInfoBean.CREATOR);
        sensorList = in.createTypedArrayList(DaoSensorBean.CREATOR);
    }

    /**
     * The platform finds this static field by name when it unparcels this class or an array of it.
     */
    public static final Creator<RoomContainerBean> CREATOR = new Creator<RoomContainerBean>() {
        @Override
        public RoomContainerBean createFromParcel(Parcel in) {
            return new RoomContainerBean(in);
        }

        @Override
        public RoomContainerBean[] newArray(int size) {
            return new RoomContainerBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not passed on. writeTypedList calls each element's own writeToParcel in turn, so
     * the nested device and sensor data follow the ten strings in one stream.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(containerId);
        dest.writeString(accountId);
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeString(containerName);
        dest.writeString(containerType);
        dest.writeString(containerCategory);
        dest.writeString(containerAvatar);
        dest.writeString(permissionType);
        dest.writeString(viewId);
        dest.writeTypedList(deviceList);
        dest.writeTypedList(sensorList);
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public String getContainerCategory() {
        return containerCategory;
    }

    public void setContainerCategory(String containerCategory) {
        this.containerCategory = containerCategory;
    }

    public String getContainerAvatar() {
        return containerAvatar;
    }

    public void setContainerAvatar(String containerAvatar) {
        this.containerAvatar = containerAvatar;
    }

    public String getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(String permissionType) {
        this.permissionType = permissionType;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public List<DaoContainerInfoBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DaoContainerInfoBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<DaoSensorBean> getSensorList() {
        return sensorList;
    }

    public void setSensorList(List<DaoSensorBean> sensorList) {
        this.sensorList = sensorList;
    }
}
