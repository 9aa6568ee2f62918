/*
 * Plain Serializable record of one device or sensor state, held as eleven String fields and a long
 * generateTime, each with a getter and a setter. It is filled either through the twelve-argument
 * constructor or by creating it empty and calling the setters.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;

/**
 * 设备状态的dao实体类
 */
public class DaoDeviceStateBean implements Serializable {

    //实体序列号
    private String sensorId;
    private String containerId;
    //设备或者传感器序列号
    private String sensorSn;
    //用于描述设备或传感器的详细信息
    private String metaData;
    /**
     * 传递的json
     */
    private String jsonDataValue;

    /**
     * Kept as text, like showOnRoom and sensorCategory; this class does not parse or check any of
     * them.
     */
    private String typeUnit;

    private String showOnRoom;

    private String sensorCategory;

    private String deviceSn;

    private String sensorEvent;
    private String protocol;



    /**
     * Stored as a long; the class gives it no unit and never compares it with the clock.
     */
    private long generateTime;

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getSensorCategory() {
        return sensorCategory;
    }

    public void setSensorCategory(String sensorCategory) {
        this.sensorCategory = sensorCategory;
    }

    public String getShowOnRoom() {
        return showOnRoom;
    }

    public void setShowOnRoom(String showOnRoom) {
        this.showOnRoom = showOnRoom;
    }

    public String getTypeUnit() {
        return typeUnit;
    }

    public void setTypeUnit(String typeUnit) {
        this.typeUnit = typeUnit;
    }

    public String getJsonDataValue() {
        return jsonDataValue;
    }

    public void setJsonDataValue(String jsonDataValue) {
        this.jsonDataValue = jsonDataValue;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public String getSensorSn() {
        return sensorSn;
    }

    public void setSensorSn(String sensorSn) {
        this.sensorSn = sensorSn;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }



    public long getGenerateTime() {
        return generateTime;
    }

    public void setGenerateTime(long generateTime) {
        this.generateTime = generateTime;
    }

    public String getSensorEvent() {
        return sensorEvent;
    }

    public void setSensorEvent(String sensorEvent) {
        this.sensorEvent = sensorEvent;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Arguments follow the field order from sensorId to protocol, then generateTime. Swapping two
     * String arguments still compiles but stores values in the wrong fields.
     */
    public DaoDeviceStateBean(String sensorId, String containerId, String sensorSn, String metaData, String jsonDataValue, String typeUnit, String showOnRoom, String sensorCategory, String deviceSn, String sensorEvent, String protocol, long generateTime) {
        this.sensorId = sensorId;
        this.containerId = containerId;
        this.sensorSn = sensorSn;
        this.metaData = metaData;
        this.jsonDataValue = jsonDataValue;
        this.typeUnit = typeUnit;
        this.showOnRoom = showOnRoom;
        this.sensorCategory = sensorCategory;
        this.deviceSn = deviceSn;
        this.sensorEvent = sensorEvent;
        this.protocol = protocol;

        this.generateTime = generateTime;
    }

    /**
     * Leaves every String null and generateTime 0.
     */
    public DaoDeviceStateBean() {
    }
}
