/*
 * Combines one Rm3HttpPayloadBean with a list of Rm3HttpEndpointBean items and parcels both. The
 * payload goes first through writeParcelable, then the endpoints as a typed list, and the Parcel
 * constructor reads them back in that same order.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Rm3HttpEventBean implements Parcelable {
    private Rm3HttpPayloadBean payload;
    private List<Rm3HttpEndpointBean> endpoints;

    public Rm3HttpPayloadBean getPayload() {
        return payload;
    }

    public void setPayload(Rm3HttpPayloadBean payload) {
        this.payload = payload;
    }

    public List<Rm3HttpEndpointBean> getEndpoints() {
        return endpoints;
    }

    public void setEndpoints(List<Rm3HttpEndpointBean> endpoints) {
        this.endpoints = endpoints;
    }

    protected Rm3HttpEventBean(Parcel in) {
        // readParcelable needs a class loader because writeParcelable recorded the payload's class
        // name. A null payload comes back as null.
        payload = in.readParcelable(Rm3HttpPayloadBean.class.getClassLoader());
        // Rebuilt with Rm3HttpEndpointBean.CREATOR, since writeTypedList stores no class name for
        // each item.
        endpoints = in.createTypedArrayList(Rm3HttpEndpointBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.payload, flags);
        dest.writeTypedList(this.endpoints);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rm3HttpEventBean> CREATOR = new Creator<Rm3HttpEventBean>() {
        @Override
        public Rm3HttpEventBean createFromParcel(Parcel in) {
            return new Rm3HttpEventBean(in);
        }

        @Override
        public Rm3HttpEventBean[] newArray(int size) {
            return new Rm3HttpEventBean[size];
        }
    };
}
