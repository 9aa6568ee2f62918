/*
 * Holds a response made of a status string and a list of GoogleMapResultBean results, and carries
 * it across Android Parcel boundaries. The Parcel constructor and writeToParcel must keep the same
 * field order: status first, then results. Nested results are written element by element and
 * rebuilt through GoogleMapResultBean.CREATOR.
 */
package com.obvifen.smarthome_app.daobeans.googlemapbeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoogleMapBean implements Parcelable{

    private String status;

    private List<GoogleMapResultBean> results;

    public GoogleMapBean() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<GoogleMapResultBean> getResults() {
        return results;
    }

    public void setResults(List<GoogleMapResultBean> results) {
        this.results = results;
    }

    /**
     * Reads in the order writeToParcel writes. A results list that was null when written comes
     * back as null from createTypedArrayList, not as an empty list.
     */
    protected GoogleMapBean(Parcel in) {
        status = in.readString();
        results = in.createTypedArrayList(GoogleMapResultBean.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel the bean, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<GoogleMapBean> CREATOR = new Creator<GoogleMapBean>() {
        @Override
        public GoogleMapBean createFromParcel(Parcel in) {
            return new GoogleMapBean(in);
        }

        @Override
        public GoogleMapBean[] newArray(int size) {
            return new GoogleMapBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        // writeTypedList calls each element's writeToParcel, so element order is kept through the
        // round trip.
        dest.writeTypedList(results);
    }
}
