/*
 * Describes a device being added again: its device id, its room id, and whether a normal device
 * and a security device were already added. All four fields start at Java defaults (null ids,
 * false flags) and change only through the setters.
 */
package com.obvifen.smarthome_app.events;

public final class ReAddDeviceEvent {
    private String deviceId;
    /**
     * 是不是普通设备已经被添加了
     */
    private boolean hasNormal;
    /**
     * 是不是安防设备已经被添加了
     */
    private boolean hasSecurity;
    private String roomId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }


    public boolean isHasNormal() {
        return hasNormal;
    }

    public void setHasNormal(boolean hasNormal) {
        this.hasNormal = hasNormal;
    }

    public boolean isHasSecurity() {
        return hasSecurity;
    }

    public void setHasSecurity(boolean hasSecurity) {
        this.hasSecurity = hasSecurity;
    }
}
