/*
 * Holds four typed lists and one string, read through getters only. The Parcel pair writes and
 * reads all five in a fixed order, so whichever fields a given answer leaves empty still take
 * their place in the parcel.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Payload of an IR proxy answer. Which field is filled depends on the request: brands, provider
 * brands, code sets, a learned or matched code, or air-conditioner matches.
 */
public class Rm3HttpPayloadBean implements Parcelable {

    private List<Rm3BrandBean> brand;
    private List<Rm3BrandBean> providerbrand;
    private List<Rm3CodeGroupBean> ircode;
    /**
     * The only single-value field; unlike the lists it uses writeString and readString.
     */
    private String code;
    private List<Rm3AirNetMatchBean> retdata;

    public List<Rm3BrandBean> getBrand() {
        return brand;
    }

    public List<Rm3BrandBean> getProviderbrand() {
        return providerbrand;
    }

    public List<Rm3CodeGroupBean> getIrcode() {
        return ircode;
    }

    public String getCode() {
        return code;
    }

    public List<Rm3AirNetMatchBean> getRetdata() {
        return retdata;
    }

    protected Rm3HttpPayloadBean(Parcel in) {
        // createTypedArrayList returns null for a list that writeTypedList wrote as null, so
        // absent fields stay null after unparcelling rather than becoming empty lists. Each
        // element type supplies its own CREATOR, and the order here must match writeToParcel.
        brand = in.createTypedArrayList(Rm3BrandBean.CREATOR);
        providerbrand = in.createTypedArrayList(Rm3BrandBean.CREATOR);
        ircode = in.createTypedArrayList(Rm3CodeGroupBean.CREATOR);
        code = in.readString();
        retdata = in.createTypedArrayList(Rm3AirNetMatchBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(brand);
        dest.writeTypedList(providerbrand);
        dest.writeTypedList(ircode);
        dest.writeString(code);
        dest.writeTypedList(retdata);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rm3HttpPayloadBean> CREATOR = new Creator<Rm3HttpPayloadBean>() {
        @Override
        public Rm3HttpPayloadBean createFromParcel(Parcel in) {
            return new Rm3HttpPayloadBean(in);
        }

        @Override
        public Rm3HttpPayloadBean[] newArray(int size) {
            return new Rm3HttpPayloadBean[size];
        }
    };
}
