/*
 * Records whether vibration is switched on for one controller and passes that flag between Android
 * components as a Parcelable. The parcel layout is the controller id string followed by one byte
 * for the flag, and both the constructor and writeToParcel keep that order.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class DaoRm3VibratorBean implements Parcelable {
    //控制器id
    private String controllerId;
    private boolean vibratorable;

    protected DaoRm3VibratorBean(Parcel in) {
        controllerId = in.readString();
        // A nonzero byte means true. writeToParcel writes 1 for true and 0 for false, so each flag
        // value reads back unchanged.
        vibratorable = in.readByte() != 0;
    }

    public DaoRm3VibratorBean(String controllerId, boolean vibratorable) {
        this.controllerId = controllerId;
        this.vibratorable = vibratorable;
    }

    public DaoRm3VibratorBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.controllerId);
        dest.writeByte((byte) (this.vibratorable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this static field by name to recreate the bean on the receiving side;
     * newArray only allocates the array.
     */
    public static final Creator<DaoRm3VibratorBean> CREATOR = new Creator<DaoRm3VibratorBean>() {
        @Override
        public DaoRm3VibratorBean createFromParcel(Parcel in) {
            return new DaoRm3VibratorBean(in);
        }

        @Override
        public DaoRm3VibratorBean[] newArray(int size) {
            return new DaoRm3VibratorBean[size];
        }
    };

    public boolean getVibratorable() {
        return vibratorable;
    }

    public void setVibratorable(boolean vibratorable) {
        this.vibratorable = vibratorable;
    }

    public String getControllerId() {
        return controllerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }
}
