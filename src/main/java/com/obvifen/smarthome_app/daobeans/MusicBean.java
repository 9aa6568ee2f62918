/*
 * Describes one song with an id, name, singer, picture string and int duration, read-only through
 * getters. The only constructor is the protected Parcel one, so outside this class and its
 * subclasses instances come from CREATOR when a Parcel is unpacked.
 */
package com.obvifen.smarthome_app.daobeans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the music player's list.
 */
public class MusicBean implements Parcelable {
    private long songId;
    private String songName;
    private String singer;
    private String picUrl;
    private int duration;

    /**
     * Reads in the order writeToParcel writes: long, three strings, int; changing one side without
     * the other shifts every later value.
     */
    protected MusicBean(Parcel in) {
        songId = in.readLong();
        songName = in.readString();
        singer = in.readString();
        picUrl = in.readString();
        duration = in.readInt();
    }

    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel in) {
            return new MusicBean(in);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };

    /**
     * Zero means no file descriptors are in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(songId);
        dest.writeString(songName);
        dest.writeString(singer);
        dest.writeString(picUrl);
        dest.writeInt(duration);
    }

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSinger() {
        return singer;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getDuration() {
        return duration;
    }
}
