/*
 * One result entry made from optional parts: a nested device sensor, container and room display
 * fields, a referenced scene's id, name and avatar, and delay and task fields. The copy
 * constructor duplicates each field into a new bean. The nested sensor is shared, not cloned.
 */
package com.ralmelor.smarthome.beans.scenes;

import java.io.Serializable;

/**
 * 场景结果项：设备动作、场景、延时(pending)或任务(taskType)之一
 */
public class ItemSceneResultBean implements Serializable {

    private ItemSceneResultSensorBean resultSensor;
    private long containerId;
    private String containerName;
    private String containerAvatar;
    private int viewId;
    private String roomName;
    /**
     * A String here, while DaoSceneBean stores expressionId as a long, so convert when moving
     * between them.
     */
    private String expressionId;
    private String expressionName;
    private String expressionAvatar;
    /**
     * Text only; a numeric delay must be parsed by whoever reads it.
     */
    private String pending;
    private String taskType;
    private String taskTo;
    private String locationId;
    private String shopLink;

    /**
     * Needed alongside the copy constructor, because declaring any constructor removes Java's
     * implicit no-argument one.
     */
    public ItemSceneResultBean() {
    }

    /**
     * Passing null throws NullPointerException. All fourteen fields are copied by hand, so a new
     * field must be added here as well or copies will drop it.
     */
    public ItemSceneResultBean(ItemSceneResultBean other) {
        // Reference copy: changing the sensor through either bean affects both, but calling
        // setResultSensor on one leaves the other pointing at the old sensor.
        resultSensor = other.resultSensor;
        containerId = other.containerId;
        containerName = other.containerName;
        containerAvatar = other.containerAvatar;
        viewId = other.viewId;
        roomName = other.roomName;
        expressionId = other.expressionId;
        expressionName = other.expressionName;
        expressionAvatar = other.expressionAvatar;
        pending = other.pending;
        taskType = other.taskType;
        taskTo = other.taskTo;
        locationId = other.locationId;
        shopLink = other.shopLink;
    }

    public ItemSceneResultSensorBean getResultSensor() {
        return resultSensor;
    }

    public void setResultSensor(ItemSceneResultSensorBean resultSensor) {
        this.resultSensor = resultSensor;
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

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(String expressionId) {
        this.expressionId = expressionId;
    }

    public String getExpressionName() {
        return expressionName;
    }

    public void setExpressionName(String expressionName) {
        this.expressionName = expressionName;
    }

    public String getExpressionAvatar() {
        return expressionAvatar;
    }

    public void setExpressionAvatar(String expressionAvatar) {
        this.expressionAvatar = expressionAvatar;
    }

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskTo() {
        return taskTo;
    }

    public void setTaskTo(String taskTo) {
        this.taskTo = taskTo;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getShopLink() {
        return shopLink;
    }

    public void setShopLink(String shopLink) {
        this.shopLink = shopLink;
    }

}
