// Stand-in for the EZVIZ Open SDK's device description (vendor AAR, not served).
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EZDeviceInfo implements Parcelable {
    private final String deviceSerial;
    private final List<EZCameraInfo> cameraInfoList = new ArrayList<>();
    private int isEncrypt;

    public EZDeviceInfo(String deviceSerial) {
        this.deviceSerial = deviceSerial;
        cameraInfoList.add(new EZCameraInfo(deviceSerial, 1));
    }

    public String getDeviceSerial() { return deviceSerial; }
    public List<EZCameraInfo> getCameraInfoList() { return cameraInfoList; }
    /**
     * Fixed at true for every device, where the real SDK reports whether that device supports it.
     */
    public boolean isSupportPTZ() { return true; }
    public boolean isSupportZoom() { return true; }
    public int getIsEncrypt() { return isEncrypt; }
    public void setIsEncrypt(int isEncrypt) { this.isEncrypt = isEncrypt; }

    protected EZDeviceInfo(Parcel in) {
        deviceSerial = in.readString();
        in.readTypedList(cameraInfoList, EZCameraInfo.CREATOR);
        isEncrypt = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeTypedList(cameraInfoList);
        dest.writeInt(isEncrypt);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<EZDeviceInfo> CREATOR = new Creator<EZDeviceInfo>() {
        @Override
        public EZDeviceInfo createFromParcel(Parcel in) { return new EZDeviceInfo(in); }

        @Override
        public EZDeviceInfo[] newArray(int size) { return new EZDeviceInfo[size]; }
    };
}
