/*
 * Pairs a container id with a room id. Unlike DeviceStateEvent, both fields start null until their
 * setters run.
 */
package com.obvifen.smarthome_app.events;

public class DeviceStateGetEvent {
    private String containerId;
    private String roomId;


    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
