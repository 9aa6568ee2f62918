/*
 * Holds a curtain's settings and carries them through a Parcel: open and close values (0 and 100
 * unless set), two range indices and a handable flag.
 */
package com.obvifen.smarthome_app.daobeans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 窗帘特征
 */
public class CurtainFeatureBean implements Parcelable {
    //开合的两个临界点
    private int openValue=0;
    private int closeValue=100;

    //微开的范围设置
    private int weakIndex;
    //高开的范围设置
    private int strongIndex;
    //设定是否可操作
    private boolean handable;

    public CurtainFeatureBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other mixes up the values.
     */
    protected CurtainFeatureBean(Parcel in) {
        openValue = in.readInt();
        closeValue = in.readInt();
        weakIndex = in.readInt();
        strongIndex = in.readInt();
        // The boolean travels as one byte, with any nonzero value meaning true.
        handable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(openValue);
        dest.writeInt(closeValue);
        dest.writeInt(weakIndex);
        dest.writeInt(strongIndex);
        dest.writeByte((byte) (handable ? 1 : 0));
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<CurtainFeatureBean> CREATOR = new Creator<CurtainFeatureBean>() {
        @Override
        public CurtainFeatureBean createFromParcel(Parcel in) {
            return new CurtainFeatureBean(in);
        }

        @Override
        public CurtainFeatureBean[] newArray(int size) {
            return new CurtainFeatureBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getOpenValue() {
        return openValue;
    }

    public void setOpenValue(int openValue) {
        this.openValue = openValue;
    }

    public int getCloseValue() {
        return closeValue;
    }

    public void setCloseValue(int closeValue) {
        this.closeValue = closeValue;
    }

    public int getWeakIndex() {
        return weakIndex;
    }

    public void setWeakIndex(int weakIndex) {
        this.weakIndex = weakIndex;
    }

    public int getStrongIndex() {
        return strongIndex;
    }

    public void setStrongIndex(int strongIndex) {
        this.strongIndex = strongIndex;
    }

    public boolean isHandable() {
        return handable;
    }

    public void setHandable(boolean handable) {
        this.handable = handable;
    }
}
