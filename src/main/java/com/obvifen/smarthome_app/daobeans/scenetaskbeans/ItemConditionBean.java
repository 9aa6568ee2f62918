/*
 * One entry of ConditionBean's and/any lists. It holds the container's id, name and avatar, a
 * location name, a view id and a ConditionSensorBean. It is Serializable, so a non-null
 * conditionSensor must also be of a Serializable class. Otherwise Java serialization throws
 * NotSerializableException when the enclosing SceneTaskBean is written.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;

public class ItemConditionBean implements Serializable {

    /**
     * Written during serialization along with the rest of the bean. A null value is written as
     * null and causes no failure.
     */
    private ConditionSensorBean conditionSensor;
    private String containerId;
    private String containerName;
    private String containerAvatar;
    private String locationName;
    private String viewId;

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

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public ConditionSensorBean getConditionSensor() {
        return conditionSensor;
    }

    public void setConditionSensor(ConditionSensorBean conditionSensor) {
        this.conditionSensor = conditionSensor;
    }

    @Override
    public String toString() {
        // Prints conditionSensor last through its own toString. A null sensor prints as "null".
        return "ItemConditionBean{" +
                "containerId='" + containerId + '\'' +
                ", containerName='" + containerName + '\'' +
                ", containerAvatar='" + containerAvatar + '\'' +
                ", locationName='" + locationName + '\'' +
                ", viewId='" + viewId + '\'' +
                ", conditionSensor=" + conditionSensor +
                '}';
    }
}
