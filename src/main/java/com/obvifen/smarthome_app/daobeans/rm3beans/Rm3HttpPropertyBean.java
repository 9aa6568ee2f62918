/*
 * Holds one name and value pair of strings and lets it cross Android process or component
 * boundaries as a Parcel. The only shown constructor reads from a Parcel, and writeToParcel writes
 * the same two strings, so a pair survives the round trip unchanged.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One property of the IR proxy's answer context: its name and value.
 */
public class Rm3HttpPropertyBean implements Parcelable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Reads name, then value, in the order writeToParcel writes them; swapping one side alone
     * would swap the two fields after unparceling.
     */
    protected Rm3HttpPropertyBean(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither field holds a file descriptor.
        return 0;
    }

    /**
     * Android rebuilds instances through this CREATOR, which calls the Parcel constructor;
     * newArray only allocates an empty array of the asked size.
     */
    public static final Creator<Rm3HttpPropertyBean> CREATOR = new Creator<Rm3HttpPropertyBean>() {
        @Override
        public Rm3HttpPropertyBean createFromParcel(Parcel in) {
            return new Rm3HttpPropertyBean(in);
        }

        @Override
        public Rm3HttpPropertyBean[] newArray(int size) {
            return new Rm3HttpPropertyBean[size];
        }
    };
}
