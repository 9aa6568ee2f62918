/*
 * Pairs an endpointId with a state string and parcels the two in that order, endpointId first.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Rm3HttpEndpointBean implements Parcelable {

    private String endpointId;
    private String state;

    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them; null values survive the round
     * trip.
     */
    protected Rm3HttpEndpointBean(Parcel in) {
        endpointId = in.readString();
        state = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.endpointId);
        dest.writeString(this.state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rm3HttpEventBean uses this field to rebuild its endpoints list from a parcel.
     */
    public static final Creator<Rm3HttpEndpointBean> CREATOR = new Creator<Rm3HttpEndpointBean>() {
        @Override
        public Rm3HttpEndpointBean createFromParcel(Parcel in) {
            return new Rm3HttpEndpointBean(in);
        }

        @Override
        public Rm3HttpEndpointBean[] newArray(int size) {
            return new Rm3HttpEndpointBean[size];
        }
    };
}
