/*
 * Holds four String fields with plain getters and setters. Unlike the Serializable and Parcelable
 * beans beside it, it implements neither, so an instance cannot be put into an Intent extra or
 * Bundle as it is.
 */
package com.obvifen.smarthome_app.daobeans;

/**
 * A device found behind a gateway, as the gateway device list returns it.
 */
public class GateWayDeviceBean {
    private String deviceName;
    private String vendorCode;
    private String productCode;
    private String roomId;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
