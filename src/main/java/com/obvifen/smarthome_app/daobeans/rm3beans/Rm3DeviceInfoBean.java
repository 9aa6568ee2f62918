/*
 * Carries a hub's did, mac, LAN address, a newconfig flag and, after pairing, an int id and a key.
 * Getters exist only for did, lanaddr and newconfig; mac, id and key are only carried through the
 * Parcel round trip.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An IR hub on the LAN as the hub SDK describes it; once paired it also holds id and key.
 */
public class Rm3DeviceInfoBean implements Parcelable {

    private String did;
    private String mac;
    private String lanaddr;
    private boolean newconfig;
    private int id;
    private String key;

    public String getDid() {
        return did;
    }

    public String getLanaddr() {
        return lanaddr;
    }

    public boolean isNewconfig() {
        return newconfig;
    }

    /**
     * Reads the six values in the order writeToParcel writes them.
     */
    protected Rm3DeviceInfoBean(Parcel in) {
        did = in.readString();
        mac = in.readString();
        lanaddr = in.readString();
        // The flag travels as one byte, written as 1 or 0, and any non-zero byte reads back as
        // true.
        newconfig = in.readByte() != 0;
        id = in.readInt();
        key = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(mac);
        dest.writeString(lanaddr);
        dest.writeByte((byte) (newconfig ? 1 : 0));
        dest.writeInt(id);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rm3DeviceInfoBean> CREATOR = new Creator<Rm3DeviceInfoBean>() {
        @Override
        public Rm3DeviceInfoBean createFromParcel(Parcel in) {
            return new Rm3DeviceInfoBean(in);
        }

        @Override
        public Rm3DeviceInfoBean[] newArray(int size) {
            return new Rm3DeviceInfoBean[size];
        }
    };
}
