// Stand-in for the EZVIZ Open SDK's device description (vendor AAR, not served).
package com.videogo.openapi.bean;

import java.util.ArrayList;
import java.util.List;

public class EZDeviceInfo {
    private final String deviceSerial;
    private final List<EZCameraInfo> cameraInfoList = new ArrayList<>();
    private int isEncrypt;

    public EZDeviceInfo(String deviceSerial) {
        this.deviceSerial = deviceSerial;
        cameraInfoList.add(new EZCameraInfo(deviceSerial, 1));
    }

    public String getDeviceSerial() { return deviceSerial; }
    public List<EZCameraInfo> getCameraInfoList() { return cameraInfoList; }
    public boolean isSupportPTZ() { return true; }
    public boolean isSupportZoom() { return true; }
    public int getIsEncrypt() { return isEncrypt; }
    public void setIsEncrypt(int isEncrypt) { this.isEncrypt = isEncrypt; }
}
