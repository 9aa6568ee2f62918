/*
 * Sensor details inside a condition: ids, naming, script and schedule text, and a value range.
 * Each field is a plain value with a getter and setter; nothing is validated or derived.
 */
package com.ralmelor.smarthome.beans.scenes;

import java.io.Serializable;

/**
 * 条件项中的传感器
 */
public class ItemSceneCondiSensorBean implements Serializable {

    /**
     * sensorId and containerId default to 0 when unset, while every string field defaults to null.
     */
    private long sensorId;
    private long containerId;
    private String sensorName;
    private String sensorSn;
    private String sensorAvatar;
    /**
     * Stored as text rather than a boolean; compare its values as strings.
     */
    private String selected;
    private String conditionType;
    /**
     * javascript and cronscript are stored and returned unchanged; nothing here runs or checks
     * them.
     */
    private String javascript;
    private String cronscript;
    /**
     * The range bounds are strings, so numeric use needs parsing, and an unset bound is null
     * rather than 0. No order between start and end is enforced here.
     */
    private String rangeStart;
    private String rangeEnd;
    private String time;
    private String locationId;

    public long getSensorId() {
        return sensorId;
    }

    public void setSensorId(long sensorId) {
        this.sensorId = sensorId;
    }

    public long getContainerId() {
        return containerId;
    }

    public void setContainerId(long containerId) {
        this.containerId = containerId;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getSensorSn() {
        return sensorSn;
    }

    public void setSensorSn(String sensorSn) {
        this.sensorSn = sensorSn;
    }

    public String getSensorAvatar() {
        return sensorAvatar;
    }

    public void setSensorAvatar(String sensorAvatar) {
        this.sensorAvatar = sensorAvatar;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getJavascript() {
        return javascript;
    }

    public void setJavascript(String javascript) {
        this.javascript = javascript;
    }

    public String getCronscript() {
        return cronscript;
    }

    public void setCronscript(String cronscript) {
        this.cronscript = cronscript;
    }

    public String getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(String rangeStart) {
        this.rangeStart = rangeStart;
    }

    public String getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(String rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

}
