/*
 * Carries one device name, which is null until the setter is called.
 */
package com.obvifen.smarthome_app.events;

public class UpdateDeviceNameEvent {
    private String devicesName;

    public String getDevicesName() {
        return devicesName;
    }

    public void setDevicesName(String devicesName) {
        this.devicesName = devicesName;
    }
}
