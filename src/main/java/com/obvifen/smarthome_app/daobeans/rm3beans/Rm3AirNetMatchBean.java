/*
 * Pairs a name with an irid string and carries both across Android component boundaries as a
 * Parcelable. The parcel holds the two strings in the order name then irid, and the Parcel
 * constructor reads them back in that order.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Rm3AirNetMatchBean implements Parcelable {
    private String name;
    private String irid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIrid() {
        return irid;
    }

    public void setIrid(String irid) {
        this.irid = irid;
    }

    protected Rm3AirNetMatchBean(Parcel in) {
        name = in.readString();
        irid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.irid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild the bean, and newArray to allocate typed arrays
     * when it unparcels arrays of this bean.
     */
    public static final Creator<Rm3AirNetMatchBean> CREATOR = new Creator<Rm3AirNetMatchBean>() {
        @Override
        public Rm3AirNetMatchBean createFromParcel(Parcel in) {
            return new Rm3AirNetMatchBean(in);
        }

        @Override
        public Rm3AirNetMatchBean[] newArray(int size) {
            return new Rm3AirNetMatchBean[size];
        }
    };
}
