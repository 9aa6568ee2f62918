/*
 * Carries extra container, account and room data, including paired device info in two forms: a
 * JSON string and an Rm3DeviceInfoBean. The Parcel constructor and writeToParcel must keep the
 * same order, five strings and then the bean.
 */
package com.obvifen.smarthome_app.daobeans;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3DeviceInfoBean;

public class DaoExtendInfo implements Parcelable {
    private String containerId;
    private String accountId;
    private String roomId;
    private String fluortieCheckCode;
    /**
     * The object form and the JSON string are stored separately; no setter here keeps one in step
     * with the other.
     */
    private Rm3DeviceInfoBean devicePairedInfo;
    private String devicePairedInfoJsonStr;

    protected DaoExtendInfo(Parcel in) {
        containerId = in.readString();
        accountId = in.readString();
        roomId = in.readString();
        fluortieCheckCode = in.readString();
        devicePairedInfoJsonStr = in.readString();
        // The bean is read with its own class loader. It may be null, as it is after the
        // five-argument constructor, and it then reads back as null.
        devicePairedInfo=in.readParcelable(Rm3DeviceInfoBean.class.getClassLoader());
    }

    public static final Creator<DaoExtendInfo> CREATOR = new Creator<DaoExtendInfo>() {
        @Override
        public DaoExtendInfo createFromParcel(Parcel in) {
            return new DaoExtendInfo(in);
        }

        @Override
        public DaoExtendInfo[] newArray(int size) {
            return new DaoExtendInfo[size];
        }
    };

    /**
     * Takes the JSON string but not the bean, so devicePairedInfo stays null until
     * setDevicePairedInfo is called.
     */
    public DaoExtendInfo(String containerId, String accountId, String roomId, String fluortieCheckCode,
                         String devicePairedInfoJsonStr
                        ) {
        this.containerId = containerId;
        this.accountId = accountId;
        this.roomId = roomId;
        this.fluortieCheckCode = fluortieCheckCode;
        this.devicePairedInfoJsonStr = devicePairedInfoJsonStr;
    }

    public DaoExtendInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(containerId);
        dest.writeString(accountId);
        dest.writeString(roomId);
        dest.writeString(fluortieCheckCode);
        dest.writeString(devicePairedInfoJsonStr);
        // flags are passed on, so the nested bean is written with the same options as this one.
        dest.writeParcelable(devicePairedInfo,flags);
    }


    public String getDevicePairedInfoJsonStr() {
        return devicePairedInfoJsonStr;
    }

    public void setDevicePairedInfoJsonStr(String devicePairedInfoJsonStr) {
        this.devicePairedInfoJsonStr = devicePairedInfoJsonStr;
    }



    public Rm3DeviceInfoBean getDevicePairedInfo() {
        return devicePairedInfo;
    }

    public void setDevicePairedInfo(Rm3DeviceInfoBean devicePairedInfo) {
        this.devicePairedInfo = devicePairedInfo;
    }

    public String getFluortieCheckCode() {
        return fluortieCheckCode;
    }

    public void setFluortieCheckCode(String fluortieCheckCode) {
        this.fluortieCheckCode = fluortieCheckCode;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

}
