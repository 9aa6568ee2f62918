/*
 * Wraps a list of Rm3HttpPropertyBean entries so it can cross Android component boundaries as a
 * Parcelable. The list is the only parceled field. It is written with writeTypedList and rebuilt
 * through Rm3HttpPropertyBean.CREATOR, so both sides agree on the element type without storing
 * class names.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Rm3HttpContextBean implements Parcelable {
    private List<Rm3HttpPropertyBean> properties;

    public List<Rm3HttpPropertyBean> getProperties() {
        return properties;
    }

    public void setProperties(List<Rm3HttpPropertyBean> properties) {
        this.properties = properties;
    }

    protected Rm3HttpContextBean(Parcel in) {
        // A list written as null comes back as null rather than as an empty list.
        properties = in.createTypedArrayList(Rm3HttpPropertyBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.properties);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rm3HttpContextBean> CREATOR = new Creator<Rm3HttpContextBean>() {
        @Override
        public Rm3HttpContextBean createFromParcel(Parcel in) {
            return new Rm3HttpContextBean(in);
        }

        @Override
        public Rm3HttpContextBean[] newArray(int size) {
            return new Rm3HttpContextBean[size];
        }
    };
}
