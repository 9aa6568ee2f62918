/*
 * Holds two ints, startcode and length, fixed at construction since there are no setters, and
 * writes them to a Parcel and reads them back through CREATOR.
 */
package com.obvifen.smarthome_app.daobeans.camerabeans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据实体bean
 */
public class AudioHeadBean implements Parcelable {

    private int startcode;
    private int length;

    public AudioHeadBean(int s, int l){
        startcode = s;
        length = l;
    }

    public int getStartcode(){
        return startcode;
    }
    public int getLength(){
        return length;
    }

    /**
     * Reads startcode before length, the order writeToParcel writes them; swapping either side
     * silently swaps the two values, since both are ints.
     */
    protected AudioHeadBean(Parcel in) {
        startcode = in.readInt();
        length = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startcode);
        dest.writeInt(length);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioHeadBean> CREATOR = new Creator<AudioHeadBean>() {
        @Override
        public AudioHeadBean createFromParcel(Parcel in) {
            return new AudioHeadBean(in);
        }

        @Override
        public AudioHeadBean[] newArray(int size) {
            return new AudioHeadBean[size];
        }
    };
}
