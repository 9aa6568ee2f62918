/*
 * Stores one remote entry tied to a controller: ids, name, avatar, brand, a numeric devtypeid,
 * paired-device info, an allfunction string, an acstate string and a list of DaoRm3CustomerKeyBean
 * keys. The full constructor sets every field except keys, which must be supplied through setKeys.
 * Parceling writes the ten scalar fields in declaration order and then the keys list. Each key is
 * handed to DaoRm3CustomerKeyBean's own writeToParcel and CREATOR.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings("unused")
public class DaoRm3RemoteItemBean implements Parcelable {
    //控制器id
    private String controllerId;
    //rm3自身的id
    private String containId;
    //rm3发码id
    private String ircode;
    private String name;
    private String avatar;
    private String brand;
    private long devtypeid;
    private String devicePairedInfo;
    private String allfunction;
    private String acstate;
    /**
     * Null until setKeys is called or the object is unparceled; nothing in this class creates an
     * empty list.
     */
    private List<DaoRm3CustomerKeyBean> keys;

    public List<DaoRm3CustomerKeyBean> getKeys() {
        return keys;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up here and in
     * the next parcel written.
     */
    public void setKeys(List<DaoRm3CustomerKeyBean> keys) {
        this.keys = keys;
    }

    protected DaoRm3RemoteItemBean(Parcel in) {
        controllerId = in.readString();
        containId = in.readString();
        ircode = in.readString();
        name = in.readString();
        avatar = in.readString();
        brand = in.readString();
        // devtypeid is the only long field, so it must be read with readLong at this exact
        // position to keep the strings after it aligned.
        devtypeid = in.readLong();
        devicePairedInfo = in.readString();
        allfunction = in.readString();
        acstate = in.readString();
        // Rebuilds the list with DaoRm3CustomerKeyBean.CREATOR. A list written as null comes back
        // as null, and an empty list comes back as an empty ArrayList.
        keys = in.createTypedArrayList(DaoRm3CustomerKeyBean.CREATOR);
    }

    /**
     * keys is not a parameter, so an object made this way has a null keys list until setKeys is
     * called.
     */
    public DaoRm3RemoteItemBean(String controllerId, String containId, String ircode, String name, String avatar, String brand, long devtypeid, String devicePairedInfo, String allfunction, String acstate) {
        this.controllerId = controllerId;
        this.containId = containId;
        this.ircode = ircode;
        this.name = name;
        this.avatar = avatar;
        this.brand = brand;
        this.devtypeid = devtypeid;
        this.devicePairedInfo = devicePairedInfo;
        this.allfunction = allfunction;
        this.acstate = acstate;
    }

    public DaoRm3RemoteItemBean() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.controllerId);
        parcel.writeString(this.containId);
        parcel.writeString(this.ircode);
        parcel.writeString(this.name);
        parcel.writeString(this.avatar);
        parcel.writeString(this.brand);
        parcel.writeLong(this.devtypeid);
        parcel.writeString(this.devicePairedInfo);
        parcel.writeString(this.allfunction);
        parcel.writeString(this.acstate);
        // Written last so that the Parcel constructor reads it after acstate. Each element is
        // flattened by DaoRm3CustomerKeyBean.writeToParcel without its class name.
        parcel.writeTypedList(this.keys);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DaoRm3RemoteItemBean> CREATOR = new Creator<DaoRm3RemoteItemBean>() {
        @Override
        public DaoRm3RemoteItemBean createFromParcel(Parcel in) {
            return new DaoRm3RemoteItemBean(in);
        }

        @Override
        public DaoRm3RemoteItemBean[] newArray(int size) {
            return new DaoRm3RemoteItemBean[size];
        }
    };

    public String getAcstate() {
        return acstate;
    }

    public void setAcstate(String acstate) {
        this.acstate = acstate;
    }

    public String getAllfunction() {
        return allfunction;
    }

    public void setAllfunction(String allfunction) {
        this.allfunction = allfunction;
    }

    public String getDevicePairedInfo() {
        return devicePairedInfo;
    }

    public void setDevicePairedInfo(String devicePairedInfo) {
        this.devicePairedInfo = devicePairedInfo;
    }

    public long getDevtypeid() {
        return devtypeid;
    }

    public void setDevtypeid(long devtypeid) {
        this.devtypeid = devtypeid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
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

    public String getIrcode() {
        return ircode;
    }

    public void setIrcode(String ircode) {
        this.ircode = ircode;
    }

    public String getControllerId() {
        return controllerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public String getContainId() {
        return containId;
    }

    public void setContainId(String containId) {
        this.containId = containId;
    }
}
