/*
 * Immutable event that carries the ID of a device being deleted.
 */
package com.obvifen.smarthome_app.events;

/**
 * 设备删除事件
 */

public final class DeviceDeleteEvent {

    private final String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceDeleteEvent(String deviceId) {

        this.deviceId = deviceId;
    }
}
