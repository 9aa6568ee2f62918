/*
 * One result entry: a place id, a list of GoogleMapChildBean address components and a list of type
 * strings, parcelable so GoogleMapBean can carry a list of them. Fields cross the Parcel in the
 * order place_id, address_components, types, and each component is parcelled through its own
 * CREATOR.
 */
package com.obvifen.smarthome_app.daobeans.googlemapbeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoogleMapResultBean implements Parcelable {

    private String place_id;

    /**
     * Nested beans are parcelled element by element through GoogleMapChildBean.CREATOR on read and
     * writeToParcel on write.
     */
    private List<GoogleMapChildBean> address_components;
    private List<String> types;

    public GoogleMapResultBean() {
    }

    /**
     * Must read in the same order that writeToParcel writes. A field added to one method but not
     * the other shifts every later read.
     */
    protected GoogleMapResultBean(Parcel in) {
        place_id = in.readString();
        address_components = in.createTypedArrayList(GoogleMapChildBean.CREATOR);
        types = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(place_id);
        dest.writeTypedList(address_components);
        // Types go last. A null list round-trips as null.
        dest.writeStringList(types);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoogleMapResultBean> CREATOR = new Creator<GoogleMapResultBean>() {
        @Override
        public GoogleMapResultBean createFromParcel(Parcel in) {
            return new GoogleMapResultBean(in);
        }

        @Override
        public GoogleMapResultBean[] newArray(int size) {
            return new GoogleMapResultBean[size];
        }
    };

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public List<GoogleMapChildBean> getAddress_components() {
        return address_components;
    }

    public void setAddress_components(List<GoogleMapChildBean> address_components) {
        this.address_components = address_components;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

}
