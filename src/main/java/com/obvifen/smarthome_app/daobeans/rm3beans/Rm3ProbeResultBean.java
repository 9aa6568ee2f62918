/*
 * Carries a status code, a list of device beans and one paired-device bean, and parcels all three
 * so the result can be passed between Android components. The Parcel constructor and writeToParcel
 * handle the fields in one fixed order, and the two nested kinds use Rm3DeviceInfoBean's own
 * parceling.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of the IR hub SDK: status 0 on success, the probed devices or the paired device.
 */
public class Rm3ProbeResultBean implements Parcelable {

    private int status;
    private List<Rm3DeviceInfoBean> list;
    private Rm3DeviceInfoBean devicePairedInfo;

    public int getStatus() {
        return status;
    }

    public List<Rm3DeviceInfoBean> getList() {
        return list;
    }

    public Rm3DeviceInfoBean getDevicePairedInfo() {
        return devicePairedInfo;
    }

    protected Rm3ProbeResultBean(Parcel in) {
        status = in.readInt();
        // The list is read through Rm3DeviceInfoBean.CREATOR, which matches writeTypedList in
        // writeToParcel; a null list written there comes back as null.
        list = in.createTypedArrayList(Rm3DeviceInfoBean.CREATOR);
        // Uses Rm3DeviceInfoBean's class loader so the nested parcelable can be found; a null
        // paired device round-trips as null.
        devicePairedInfo = in.readParcelable(Rm3DeviceInfoBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeTypedList(list);
        // Written last, after status and list, the same order the constructor reads them; the
        // flags are passed through to the nested bean.
        dest.writeParcelable(devicePairedInfo, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<Rm3ProbeResultBean> CREATOR = new Creator<Rm3ProbeResultBean>() {
        @Override
        public Rm3ProbeResultBean createFromParcel(Parcel in) {
            return new Rm3ProbeResultBean(in);
        }

        @Override
        public Rm3ProbeResultBean[] newArray(int size) {
            return new Rm3ProbeResultBean[size];
        }
    };
}
