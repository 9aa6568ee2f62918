/*
 * Holds the last known air settings for one controller (power flag, fan speed step, set
 * temperature and mode string) as a mutable bean that Android components can pass between each
 * other as a Parcelable. writeToParcel and the Parcel constructor must handle the five fields in
 * the same order: string, byte, int, int, string. A Parcel has no field names, so reordering one
 * side alone would shift every value after the change.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class DaoRm3AirStateBean implements Parcelable {
    //对应的控制器
    private String controllerId;
    //是否通电
    private boolean poweable;
    //风速档位
    private int speedIndex;
    //设定温度值
    private int tempValue;
    //模式
    private String modeStr;

    protected DaoRm3AirStateBean(Parcel in) {
        controllerId = in.readString();
        // The flag travels as one byte, and any nonzero byte reads back as true. A bean written
        // with poweable true stores 1 and comes back true, and false stores 0 and comes back
        // false.
        poweable = in.readByte() != 0;
        speedIndex = in.readInt();
        tempValue = in.readInt();
        modeStr = in.readString();
    }

    public DaoRm3AirStateBean(String controllerId, boolean poweable, int speedIndex, int tempValue, String modeStr) {
        this.controllerId = controllerId;
        this.poweable = poweable;
        this.speedIndex = speedIndex;
        this.tempValue = tempValue;
        this.modeStr = modeStr;
    }

    public DaoRm3AirStateBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.controllerId);
        // Writes 1 for true and 0 for false, the form the Parcel constructor decodes.
        dest.writeByte((byte) (this.poweable ? 1 : 0));
        dest.writeInt(this.speedIndex);
        dest.writeInt(this.tempValue);
        dest.writeString(this.modeStr);
    }

    @Override
    public int describeContents() {
        // 0 tells Android that no flattened field carries a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of the requested
     * size with every slot null.
     */
    public static final Creator<DaoRm3AirStateBean> CREATOR = new Creator<DaoRm3AirStateBean>() {
        @Override
        public DaoRm3AirStateBean createFromParcel(Parcel in) {
            return new DaoRm3AirStateBean(in);
        }

        @Override
        public DaoRm3AirStateBean[] newArray(int size) {
            return new DaoRm3AirStateBean[size];
        }
    };

    public String getModeStr() {
        return modeStr;
    }

    public void setModeStr(String modeStr) {
        this.modeStr = modeStr;
    }

    public int getTempValue() {
        return tempValue;
    }

    public void setTempValue(int tempValue) {
        this.tempValue = tempValue;
    }

    public int getSpeedIndex() {
        return speedIndex;
    }

    public void setSpeedIndex(int speedIndex) {
        this.speedIndex = speedIndex;
    }

    public boolean getPoweable() {
        return poweable;
    }

    public void setPoweable(boolean poweable) {
        this.poweable = poweable;
    }

    public String getControllerId() {
        return controllerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }
}
