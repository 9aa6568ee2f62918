/*
 * Stores one platform's access token with its expiry time and moves it through a Parcel.
 * writeToParcel and the Parcel constructor share the order platform, expireTime, accessToken.
 */
package com.obvifen.smarthome_app.daobeans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dao:各个平台的accessToken
 */
public class DaoPlatformBean implements Parcelable {
    private String platform;
    /**
     * A long whose unit is set by whoever fills it; this class never checks it against the current
     * time.
     */
    private long expireTime;
    private String accessToken;

    protected DaoPlatformBean(Parcel in) {
        platform = in.readString();
        expireTime = in.readLong();
        accessToken = in.readString();
    }

    public static final Creator<DaoPlatformBean> CREATOR = new Creator<DaoPlatformBean>() {
        @Override
        public DaoPlatformBean createFromParcel(Parcel in) {
            return new DaoPlatformBean(in);
        }

        @Override
        public DaoPlatformBean[] newArray(int size) {
            return new DaoPlatformBean[size];
        }
    };

    public DaoPlatformBean(String platform, long expireTime, String accessToken) {
        this.platform = platform;
        this.expireTime = expireTime;
        this.accessToken = accessToken;
    }


    /**
     * Leaves both strings null and expireTime 0.
     */
    public DaoPlatformBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(platform);
        dest.writeLong(expireTime);
        dest.writeString(accessToken);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
