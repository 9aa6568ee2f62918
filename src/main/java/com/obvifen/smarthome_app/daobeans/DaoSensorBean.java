/*
 * Holds one sensor record and makes it Parcelable so it can be passed between Android components.
 * The record has its ids, three command ids, serial number, kind, name, protocol, control type and
 * property, plus a list of SensorCmdBean entries. writeToParcel writes the thirteen strings and
 * then the typed list, and the Parcel constructor reads them back in exactly that order. Any field
 * that is added, removed or reordered must change in both places together, or values land in the
 * wrong fields. The field-wise constructor leaves the command list null.
 */
package com.obvifen.smarthome_app.daobeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 传感器
 */
public class DaoSensorBean implements Parcelable {
    private String sensorId;
    private String accountId;
    private String deviceId;
    private String typeId;
    private String cmdIdSearch;
    private String cmdIdControl;
    private String cmdIdUpdate;
    private String sensorSn;
    private String sensorKind;
    private String sensorName;
    private String protocol;//协议
    private String controlType;//控制类型
    private String property;//属性
    /**
     * Parceled element by element with SensorCmdBean.CREATOR, so SensorCmdBean must itself be
     * Parcelable. A null list is written as null and read back as null.
     */
    private List<SensorCmdBean> sensorCmdList;

    public DaoSensorBean() {
    }

    /**
     * Takes every field except sensorCmdList, which stays null until setSensorCmdList is called.
     */
    public DaoSensorBean(String sensorId, String accountId,
                         String deviceId, String typeId,
                         String cmdIdSearch, String cmdIdControl,
                         String cmdIdUpdate, String sensorSn,
                         String sensorKind, String sensorName,
                         String protocol, String controlType, String property) {
        this.sensorId = sensorId;
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.typeId = typeId;
        this.cmdIdSearch = cmdIdSearch;
        this.cmdIdControl = cmdIdControl;
        this.cmdIdUpdate = cmdIdUpdate;
        this.sensorSn = sensorSn;
        this.sensorKind = sensorKind;
        this.sensorName = sensorName;
        this.protocol = protocol;
        this.controlType = controlType;
        this.property = property;
    }


    /**
     * Rebuilds an instance for CREATOR. Each read matches the write at the same position in
     * writeToParcel: thirteen strings first, then the command list.
     */
    protected DaoSensorBean(Parcel in) {
        sensorId = in.readString();
        accountId = in.readString();
        deviceId = in.readString();
        typeId = in.readString();
        cmdIdSearch = in.readString();
        cmdIdControl = in.readString();
        cmdIdUpdate = in.readString();
        sensorSn = in.readString();
        sensorKind = in.readString();
        sensorName = in.readString();
        protocol = in.readString();
        controlType = in.readString();
        property = in.readString();
        sensorCmdList = in.createTypedArrayList(SensorCmdBean.CREATOR);
    }

    /**
     * The platform looks up this static field by name to rebuild single instances and arrays, so
     * it must keep the name CREATOR and stay public static final.
     */
    public static final Creator<DaoSensorBean> CREATOR = new Creator<DaoSensorBean>() {
        @Override
        public DaoSensorBean createFromParcel(Parcel in) {
            return new DaoSensorBean(in);
        }

        @Override
        public DaoSensorBean[] newArray(int size) {
            return new DaoSensorBean[size];
        }
    };

    /**
     * 0 means the parceled content carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. The order of writes here fixes the layout that the Parcel constructor
     * reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sensorId);
        dest.writeString(accountId);
        dest.writeString(deviceId);
        dest.writeString(typeId);
        dest.writeString(cmdIdSearch);
        dest.writeString(cmdIdControl);
        dest.writeString(cmdIdUpdate);
        dest.writeString(sensorSn);
        dest.writeString(sensorKind);
        dest.writeString(sensorName);
        dest.writeString(protocol);
        dest.writeString(controlType);
        dest.writeString(property);
        // Written last, after all strings, to match the final read in the Parcel constructor. Each
        // element's own writeToParcel runs in turn.
        dest.writeTypedList(sensorCmdList);
    }


    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getSensorKind() {
        return sensorKind;
    }

    public void setSensorKind(String sensorKind) {
        this.sensorKind = sensorKind;
    }

    public String getSensorSn() {
        return sensorSn;
    }

    public void setSensorSn(String sensorSn) {
        this.sensorSn = sensorSn;
    }

    public String getCmdIdUpdate() {
        return cmdIdUpdate;
    }

    public void setCmdIdUpdate(String cmdIdUpdate) {
        this.cmdIdUpdate = cmdIdUpdate;
    }

    public String getCmdIdControl() {
        return cmdIdControl;
    }

    public void setCmdIdControl(String cmdIdControl) {
        this.cmdIdControl = cmdIdControl;
    }

    public String getCmdIdSearch() {
        return cmdIdSearch;
    }

    public void setCmdIdSearch(String cmdIdSearch) {
        this.cmdIdSearch = cmdIdSearch;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public List<SensorCmdBean> getSensorCmdList() {
        return sensorCmdList;
    }

    public void setSensorCmdList(List<SensorCmdBean> sensorCmdList) {
        this.sensorCmdList = sensorCmdList;
    }
}
