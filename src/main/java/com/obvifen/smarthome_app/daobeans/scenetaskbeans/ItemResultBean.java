/*
 * One entry of ResultBean's sync or asyn list. It holds a view id, container details, a room name,
 * expression id, name and avatar, a ResultSensorBean and a pending string. Only the emptiness of
 * pending is read elsewhere: ResultBean's filtering getters drop any item whose pending is
 * non-empty. Everything else is carried as given, with no validation. Serializable, so
 * resultSensor and the values nested in it must serialize as well.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;

public class ItemResultBean implements Serializable {

    private String viewId;
    private String containerId;
    private String containerName;
    private String containerAvatar;
    private String roomName;
    private String expressionId;
    private String expressionName;
    private String expressionAvatar;

    /**
     * Written with this bean during serialization. ResultSensorBean is Serializable, but its
     * nested cmdArgs must serialize too whenever it is non-null.
     */
    private ResultSensorBean resultSensor;
    /**
     * Only emptiness matters to ResultBean.getSync(true) and getAsyn(true). With null or "", the
     * item is kept. With "1", or even " ", the item is dropped, because TextUtils.isEmpty checks
     * only for null or zero length.
     */
    private String pending;


    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public ResultSensorBean getResultSensor() {
        return resultSensor;
    }

    public void setResultSensor(ResultSensorBean resultSensor) {
        this.resultSensor = resultSensor;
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

    /**
     * Returns the raw string. Callers that test for pending should use the same isEmpty rule as
     * ResultBean, so they agree on which items count.
     */
    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    @Override
    public String toString() {
        // Field order here differs from declaration order: viewId is printed after roomName.
        return "ItemResultBean{" +
                "containerId='" + containerId + '\'' +
                ", containerName='" + containerName + '\'' +
                ", containerAvatar='" + containerAvatar + '\'' +
                ", roomName='" + roomName + '\'' +
                ", viewId='" + viewId + '\'' +
                ", resultSensor=" + resultSensor +
                ", expressionId='" + expressionId + '\'' +
                ", expressionName='" + expressionName + '\'' +
                ", expressionAvatar='" + expressionAvatar + '\'' +
                ", pending='" + pending + '\'' +
                '}';
    }
}
