/*
 * Carries one device record of an account: eight string ids and hardware codes plus an optional
 * DaoExtendInfo, with a getter and setter for each. Implementing Parcelable lets it travel in an
 * Intent or Bundle. writeToParcel and the protected Parcel constructor form a pair that must
 * handle the same nine values in the same order, because a Parcel stores no field names. CREATOR
 * is the entry point Android uses to rebuild instances, and it simply calls that constructor.
 */
package com.obvifen.smarthome_app.daobeans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device (container) of the account with its hardware codes.
 */
public class DaoContainerInfoBean implements Parcelable {
    private String containerId;
    private String accountId;
    private String roomId;
    private String protocol;
    private String deviceSn;
    private String productCode;
    private String vendorCode;
    private String softwareVersion;
    /**
     * Not a column: DeviceDbHelper fills it from the extend info table.
     */
    private DaoExtendInfo extendInfo;

    public DaoContainerInfoBean() {
    }

    /**
     * Sets the eight stored fields in declaration order; extendInfo is left null and has to be
     * attached with setExtendInfo. All arguments are Strings, so swapping two of them compiles
     * without warning.
     */
    public DaoContainerInfoBean(String containerId, String accountId, String roomId, String protocol, String deviceSn, String productCode, String vendorCode, String softwareVersion) {
        this.containerId = containerId;
        this.accountId = accountId;
        this.roomId = roomId;
        this.protocol = protocol;
        this.deviceSn = deviceSn;
        this.productCode = productCode;
        this.vendorCode = vendorCode;
        this.softwareVersion = softwareVersion;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public DaoExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(DaoExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * Reads back what writeToParcel wrote, one read per write in the same order; a field added or
     * moved on one side only shifts every later read.
     */
    protected DaoContainerInfoBean(Parcel in) {
        containerId = in.readString();
        accountId = in.readString();
        roomId = in.readString();
        protocol = in.readString();
        deviceSn = in.readString();
        productCode = in.readString();
        vendorCode = in.readString();
        softwareVersion = in.readString();
        // The class loader is passed so the nested DaoExtendInfo class can be found; a null
        // extendInfo written by writeParcelable comes back as null.
        extendInfo = in.readParcelable(DaoExtendInfo.class.getClassLoader());
    }

    public static final Creator<DaoContainerInfoBean> CREATOR = new Creator<DaoContainerInfoBean>() {
        @Override
        public DaoContainerInfoBean createFromParcel(Parcel in) {
            return new DaoContainerInfoBean(in);
        }

        @Override
        public DaoContainerInfoBean[] newArray(int size) {
            return new DaoContainerInfoBean[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(containerId);
        dest.writeString(accountId);
        dest.writeString(roomId);
        dest.writeString(protocol);
        dest.writeString(deviceSn);
        dest.writeString(productCode);
        dest.writeString(vendorCode);
        dest.writeString(softwareVersion);
        dest.writeParcelable(extendInfo, flags);
    }
}
