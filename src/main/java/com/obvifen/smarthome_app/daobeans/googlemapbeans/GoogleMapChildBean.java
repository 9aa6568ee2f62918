/*
 * One component of a result: a long name, a short name and a list of type strings, parcelable so
 * it can travel inside GoogleMapResultBean. Fields are written and read in a fixed order:
 * long_name, short_name, types.
 */
package com.obvifen.smarthome_app.daobeans.googlemapbeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoogleMapChildBean implements Parcelable{

    private String long_name;
    private String short_name;
    private List<String> types;

    /**
     * Read order must match writeToParcel. Swapping the two readString calls would silently
     * exchange long_name and short_name, because both are plain strings.
     */
    protected GoogleMapChildBean(Parcel in) {
        long_name = in.readString();
        short_name = in.readString();
        // A types list that was written as null is read back as null.
        types = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(long_name);
        dest.writeString(short_name);
        dest.writeStringList(types);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by GoogleMapResultBean to rebuild its address_components list.
     */
    public static final Creator<GoogleMapChildBean> CREATOR = new Creator<GoogleMapChildBean>() {
        @Override
        public GoogleMapChildBean createFromParcel(Parcel in) {
            return new GoogleMapChildBean(in);
        }

        @Override
        public GoogleMapChildBean[] newArray(int size) {
            return new GoogleMapChildBean[size];
        }
    };

    /**
     * Leaves every field null until the setters are called.
     */
    public GoogleMapChildBean() {
    }

    public String getLong_name() {
        return long_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }
}
