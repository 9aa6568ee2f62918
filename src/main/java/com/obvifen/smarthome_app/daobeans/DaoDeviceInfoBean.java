/*
 * Pairs a container id with a device serial number; being Serializable, it can be put into an
 * Intent extra or Bundle. The no-argument constructor leaves both fields null.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;

/**
 * Device info of a container.
 */
public class DaoDeviceInfoBean implements Serializable {
    private String containerId;
    private String deviceSn;

    public DaoDeviceInfoBean() {
    }

    /**
     * Argument order is container id first, then serial.
     */
    public DaoDeviceInfoBean(String containerId, String deviceSn) {
        this.containerId = containerId;
        this.deviceSn = deviceSn;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

}
