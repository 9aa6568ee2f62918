/*
 * Carries one camera's setting (serial, channel number and enable flag), which
 * EzvizResponseHandler fills from the data object of an open API answer. As a Parcelable it can be
 * passed between Android components.
 */
package com.obvifen.smarthome_app.daobeans.camerabeans.ezvizs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 萤石摄像头的配置对象
 */

public class EzvizSettingBean implements Parcelable{

    /**
     * deviceSerial : String,设备序列号
     * channelNo : int,通道号
     * enable : int,是否可见
     */

    private String deviceSerial;
    private int channelNo;
    private int enable;

    /**
     * Reads the fields in the order writeToParcel writes them: string, then channel, then enable.
     * Changing the order on either side corrupts the values.
     */
    protected EzvizSettingBean(Parcel in) {
        deviceSerial = in.readString();
        channelNo = in.readInt();
        enable = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeInt(channelNo);
        dest.writeInt(enable);
    }

    @Override
    public int describeContents() {
        // Only plain values are written and no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<EzvizSettingBean> CREATOR = new Creator<EzvizSettingBean>() {
        @Override
        public EzvizSettingBean createFromParcel(Parcel in) {
            return new EzvizSettingBean(in);
        }

        @Override
        public EzvizSettingBean[] newArray(int size) {
            return new EzvizSettingBean[size];
        }
    };

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
