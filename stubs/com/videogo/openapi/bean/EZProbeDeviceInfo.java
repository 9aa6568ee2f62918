// Stand-in for the EZVIZ Open SDK's probe answer (vendor AAR, not served).
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {
    private final String deviceSerial;

    public EZProbeDeviceInfo(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() { return deviceSerial; }
}
