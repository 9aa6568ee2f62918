/*
 * Stores the room, device, container, scene and auto sort indexes of one item together with a
 * container id and an expression id, as serializable state. Getters and setters read and write the
 * fields with no checks, and the expression id starts at 0 and the container id at null.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;

public class SortBean implements Serializable{

    private String containerId;
    private long expressionId;

    /**
     * Each sort index starts at -1 rather than 0, so a fresh bean can be told apart from one whose
     * index was set to the first position, 0.
     */
    private int roomSort = -1;
    private int deviceSort = -1;
    private int containerSort = -1;
    private int sceneSort = -1;
    private int autoSort = -1;

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public int getRoomSort() {
        return roomSort;
    }

    public void setRoomSort(int roomSort) {
        this.roomSort = roomSort;
    }

    public int getDeviceSort() {
        return deviceSort;
    }

    public void setDeviceSort(int deviceSort) {
        this.deviceSort = deviceSort;
    }

    public int getContainerSort() {
        return containerSort;
    }

    public void setContainerSort(int containerSort) {
        this.containerSort = containerSort;
    }

    public long getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(long expressionId) {
        this.expressionId = expressionId;
    }

    public int getSceneSort() {
        return sceneSort;
    }

    public void setSceneSort(int sceneSort) {
        this.sceneSort = sceneSort;
    }

    public int getAutoSort() {
        return autoSort;
    }

    public void setAutoSort(int autoSort) {
        this.autoSort = autoSort;
    }
}
