/*
 * Exposes only getters; no constructor or setter in the class assigns a field, so values must be
 * set from outside the constructors, and any field not filled stays null.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A main device (gateway) of the user as DEVICE_LIST_URL lists it, with its sensors.
 */
public class DeviceInfoBean implements Serializable {
    private String containerId;
    private String containerName;
    private String containerAvatar;
    private String roomName;
    private ArrayList<SensorBean> sensorList;

    public String getContainerId() {
        return containerId;
    }

    public String getContainerName() {
        return containerName;
    }

    public String getContainerAvatar() {
        return containerAvatar;
    }

    public String getRoomName() {
        return roomName;
    }

    /**
     * Returns the stored list itself, or null if it was never filled.
     */
    public ArrayList<SensorBean> getSensorList() {
        return sensorList;
    }
}
