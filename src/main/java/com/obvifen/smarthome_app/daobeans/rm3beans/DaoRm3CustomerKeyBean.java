/*
 * Describes one user-defined key on a controller: its own id, the owning controller id, a display
 * name, an avatar string and a code string. It carries them across Android component boundaries as
 * a Parcelable. All five fields are strings, written and read back in one fixed order, keyId first
 * and code last. Because a Parcel has no field names, swapping any two writes without swapping the
 * matching reads would silently swap values on the reading side.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class DaoRm3CustomerKeyBean implements Parcelable {
    private String keyId;
    private String controllerId;
    private String name;
    private String avatar;
    private String code;

    /**
     * Reads in exactly the order writeToParcel writes. Null strings survive the round trip because
     * Parcel encodes null separately from an empty string.
     */
    protected DaoRm3CustomerKeyBean(Parcel in) {
        keyId = in.readString();
        controllerId = in.readString();
        name = in.readString();
        avatar = in.readString();
        code = in.readString();
    }

    public DaoRm3CustomerKeyBean(String keyId, String controllerId, String name, String avatar, String code) {
        this.keyId = keyId;
        this.controllerId = controllerId;
        this.name = name;
        this.avatar = avatar;
        this.code = code;
    }

    public DaoRm3CustomerKeyBean() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.keyId);
        parcel.writeString(this.controllerId);
        parcel.writeString(this.name);
        parcel.writeString(this.avatar);
        parcel.writeString(this.code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * DaoRm3RemoteItemBean also uses this field to rebuild its keys list from a parcel.
     */
    public static final Creator<DaoRm3CustomerKeyBean> CREATOR = new Creator<DaoRm3CustomerKeyBean>() {
        @Override
        public DaoRm3CustomerKeyBean createFromParcel(Parcel in) {
            return new DaoRm3CustomerKeyBean(in);
        }

        @Override
        public DaoRm3CustomerKeyBean[] newArray(int size) {
            return new DaoRm3CustomerKeyBean[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getControllerId() {
        return controllerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
}
