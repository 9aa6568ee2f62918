/*
 * One condition entry: an optional nested sensor, plus flat container, sensor, room and location
 * fields and schedule text. Several fields (conditionType, sensorName, sensorSn, sensorAvatar,
 * selected, locationId, cronscript, time) also exist on ItemSceneCondiSensorBean. Nothing here
 * keeps the two copies matched, so whoever sets one must update the other.
 */
package com.ralmelor.smarthome.beans.scenes;

import java.io.Serializable;

/**
 * 场景条件项
 */
public class ItemSceneCondiBean implements Serializable {

    /**
     * Stored and returned by reference, so edits to the returned sensor change this condition too.
     * Java serialization works only because ItemSceneCondiSensorBean is itself Serializable.
     */
    private ItemSceneCondiSensorBean conditionSensor;
    private String conditionType;
    /**
     * A long that is 0 when never set, unlike the string fields, which stay null.
     */
    private long containerId;
    private String containerName;
    private String containerAvatar;
    private String sensorName;
    private String sensorAvatar;
    private String sensorSn;
    /**
     * Stored as text, not a boolean, so compare its values as strings.
     */
    private String selected;
    private String locationId;
    /**
     * Kept as an opaque string; no parsing or validation happens here.
     */
    private String cronscript;
    private String roomName;
    /**
     * An int that defaults to 0 when unset.
     */
    private int viewId;
    private String time;

    public ItemSceneCondiSensorBean getConditionSensor() {
        return conditionSensor;
    }

    public void setConditionSensor(ItemSceneCondiSensorBean conditionSensor) {
        this.conditionSensor = conditionSensor;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public long getContainerId() {
        return containerId;
    }

    public void setContainerId(long containerId) {
        this.containerId = containerId;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getContainerAvatar() {
        return containerAvatar;
    }

    public void setContainerAvatar(String containerAvatar) {
        this.containerAvatar = containerAvatar;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getSensorAvatar() {
        return sensorAvatar;
    }

    public void setSensorAvatar(String sensorAvatar) {
        this.sensorAvatar = sensorAvatar;
    }

    public String getSensorSn() {
        return sensorSn;
    }

    public void setSensorSn(String sensorSn) {
        this.sensorSn = sensorSn;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getCronscript() {
        return cronscript;
    }

    public void setCronscript(String cronscript) {
        this.cronscript = cronscript;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
