/*
 * Records an app id, a language string and a flag for whether that language setting changed. It
 * carries them through a Parcel and prints them through toString.
 */
package com.obvifen.smarthome_app.daobeans;

import android.os.Parcel;
import android.os.Parcelable;

public class DaoLocalChangeBean implements Parcelable {
    private String languageStr;
    private String appId;


    public DaoLocalChangeBean() {
    }

    @Override
    public String toString() {
        return "DaoLocalChangeBean{" +
                "appId='" + appId + '\'' +
                ", languageStr='" + languageStr + '\'' +
                ", isChange=" + isChange +
                '}';
    }

    /**
     * The order appId, languageStr, isChange matches writeToParcel; the flag travels as one byte,
     * with nonzero meaning true.
     */
    protected DaoLocalChangeBean(Parcel in) {
        appId = in.readString();
        languageStr = in.readString();
        isChange = in.readByte() != 0;
    }

    public static final Creator<DaoLocalChangeBean> CREATOR = new Creator<DaoLocalChangeBean>() {
        @Override
        public DaoLocalChangeBean createFromParcel(Parcel in) {
            return new DaoLocalChangeBean(in);
        }

        @Override
        public DaoLocalChangeBean[] newArray(int size) {
            return new DaoLocalChangeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(languageStr);
        dest.writeByte((byte) (isChange ? 1 : 0));
    }

    /**
     * Declared after the Parcel code that uses it; it is false after the empty constructor.
     */
    private boolean isChange;

    /**
     * appId comes before languageStr here, the reverse of the order in which the fields are
     * declared.
     */
    public DaoLocalChangeBean(String appId, String languageStr, boolean isChange) {
        this.appId = appId;
        this.languageStr = languageStr;
        this.isChange = isChange;
    }

    public boolean getIsChange() {
        return isChange;
    }

    public void setIsChange(boolean change) {
        isChange = change;
    }

    public String getLanguageStr() {
        return languageStr;
    }

    public void setLanguageStr(String languageStr) {
        this.languageStr = languageStr;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
