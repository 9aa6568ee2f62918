/*
 * Pairs an AudioHeadBean with a byte array and lets the pair travel through an Android Parcel,
 * with the header nested as its own Parcelable.
 */
package com.obvifen.smarthome_app.daobeans.camerabeans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据实体bean
 */
public class AudioDataBean implements Parcelable {

    private AudioHeadBean head;
    private byte[] data;

    /**
     * The array is stored by reference, and getData returns that same array, so later changes by
     * the caller show up in this bean.
     */
    public AudioDataBean(AudioHeadBean h, byte[] d){
        head = h;
        data = d;
    }

    public  AudioHeadBean getHead(){
        return head;
    }

    public   byte[] getData(){
        return  data;
    }

    protected AudioDataBean(Parcel in) {
        head = in.readParcelable(AudioHeadBean.class.getClassLoader());
        // createByteArray reads the length that writeByteArray wrote and returns null when a null
        // array was written.
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(head, flags);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioDataBean> CREATOR = new Creator<AudioDataBean>() {
        @Override
        public AudioDataBean createFromParcel(Parcel in) {
            return new AudioDataBean(in);
        }

        @Override
        public AudioDataBean[] newArray(int size) {
            return new AudioDataBean[size];
        }
    };


}
