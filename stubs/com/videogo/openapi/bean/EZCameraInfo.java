// Stand-in for the EZVIZ Open SDK's camera channel (vendor AAR, not served).
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.openapi.EZConstants;

public class EZCameraInfo implements Parcelable {
    private final String deviceSerial;
    private final int cameraNo;
    private int videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel();

    public EZCameraInfo(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public String getDeviceSerial() { return deviceSerial; }
    public int getCameraNo() { return cameraNo; }
    public EZConstants.EZVideoLevel getVideoLevel() { return EZConstants.EZVideoLevel.values()[videoLevel]; }
    public void setVideoLevel(int videoLevel) { this.videoLevel = videoLevel; }

    protected EZCameraInfo(Parcel in) {
        deviceSerial = in.readString();
        cameraNo = in.readInt();
        videoLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeInt(cameraNo);
        dest.writeInt(videoLevel);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<EZCameraInfo> CREATOR = new Creator<EZCameraInfo>() {
        @Override
        public EZCameraInfo createFromParcel(Parcel in) { return new EZCameraInfo(in); }

        @Override
        public EZCameraInfo[] newArray(int size) { return new EZCameraInfo[size]; }
    };
}
