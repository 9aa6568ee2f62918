/*
 * Holds one sensor record as fourteen string fields, each with a getter and setter that store or
 * return the value as given, with no parsing, checks or defaults, so every field starts as null.
 * It implements Serializable so whole instances can go through Java serialization. No
 * serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field makes previously serialized instances fail to deserialize.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;

/**
 * 数据实体bean
 */
public class SensorBean implements Serializable {
    /**
     * Ids are kept as strings, not numbers, so records must be compared with equals rather than
     * ==.
     */
    private String sensorId;
    private String accountId;
    private String deviceSn;
    private String sensorSn;
    private String typeId;
    private String controlType;
    private String protocol;
    private String property;

    private String sensorDescription;
    private String sleepType;
    private String logLevel;
    /**
     * Status, update time and kind are raw strings as well; any numeric or date meaning has to be
     * parsed by the caller.
     */
    private String statusCode;
    private String updateTime;
    private String sensorKind;

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getSensorSn() {
        return sensorSn;
    }

    public void setSensorSn(String sensorSn) {
        this.sensorSn = sensorSn;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getSensorDescription() {
        return sensorDescription;
    }

    public void setSensorDescription(String sensorDescription) {
        this.sensorDescription = sensorDescription;
    }

    public String getSleepType() {
        return sleepType;
    }

    public void setSleepType(String sleepType) {
        this.sleepType = sleepType;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSensorKind() {
        return sensorKind;
    }

    public void setSensorKind(String sensorKind) {
        this.sensorKind = sensorKind;
    }
}
