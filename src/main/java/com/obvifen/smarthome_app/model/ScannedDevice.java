/*
 * Serializable description of a device found by a scan. It combines the device's vendor, product,
 * serial and MAC identity with the account, gateway, container and room it belongs to, plus
 * permission and timing fields. toString reports only the identity fields and the isAdd flag.
 */
package com.obvifen.smarthome_app.model;

import java.io.Serializable;

public class ScannedDevice implements Serializable{
    public String accountId;
    public String vendorId;
    public String productId;
    public String deviceSn;
    public String deviceName;
    public String macAddress;
    public String statusCode;
    public String updateTime;
    public String extendInfo;
    public String gatewaySn;

    public String containerId;
    public String containerName;
    public String containerAvatar;
    public String viewId;

    public String roomId;
    public String roomName;
    public String containerType;
    public String containerCategory;

    public String permissionType;

    public String acceptTime;




    /**
     * Defaults to the literal "none" rather than null, so code can read it before an id has been
     * assigned.
     */
    public String deviceId = "none";

    /**
     * Starts false for every new instance; nothing in this class changes it.
     */
    public boolean isAdd = false;

    @Override
    public String toString() {
        // Lists only identity fields plus isAdd; container, room, permission and time fields are
        // left out of the text.
        return "ScannedDevice{" +
                "gatewaySn='" + gatewaySn + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", accountId='" + accountId + '\'' +
                ", vendorId='" + vendorId + '\'' +
                ", productId='" + productId + '\'' +
                ", deviceSn='" + deviceSn + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", isAdd=" + isAdd +
                '}';
    }
}
