/*
 * Read-only holder, with getters only, that can be passed between components as a Parcelable.
 * Apart from CREATOR, the protected Parcel constructor is the only way this class offers to build
 * one.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One IR code of a code set: the code id, the key function it sends and its names.
 */
public class Rm3CodeBean implements Parcelable {

    /**
     * A long, so it is written and read with writeLong and readLong; switching it to int means
     * changing both sides.
     */
    private long code;
    private String function;
    private String name;
    private String desc;

    public long getCode() {
        return code;
    }

    public String getFunction() {
        return function;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Reads one long, then three strings, in the order writeToParcel writes them.
     */
    protected Rm3CodeBean(Parcel in) {
        code = in.readLong();
        function = in.readString();
        name = in.readString();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(code);
        dest.writeString(function);
        dest.writeString(name);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rm3CodeBean> CREATOR = new Creator<Rm3CodeBean>() {
        @Override
        public Rm3CodeBean createFromParcel(Parcel in) {
            return new Rm3CodeBean(in);
        }

        @Override
        public Rm3CodeBean[] newArray(int size) {
            return new Rm3CodeBean[size];
        }
    };
}
