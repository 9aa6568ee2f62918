/*
 * Groups the codes of one device entry: a list of Rm3CodeBean items, an ircodeid, an allfunction
 * list, a pid, a timestamp and a nested Rm3AcstateBean. Parceling writes these six fields in that
 * order: the code items as a typed list, and the acstate as a parcelable that records its class
 * name. getIrcode also reorders the stored list on each call, so that the first item whose
 * function is "power" comes first.
 */
package com.obvifen.smarthome_app.daobeans.rm3beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Rm3CodeGroupBean implements Parcelable {

    private List<Rm3CodeBean> ircode;
    private String ircodeid;
    private List<String> allfunction;
    private String pid;
    private long timestamp;
    private Rm3AcstateBean acstate;

    protected Rm3CodeGroupBean(Parcel in) {
        // Uses Rm3CodeBean.CREATOR directly because writeToParcel wrote the list with
        // writeTypedList, which stores no class names.
        ircode = in.createTypedArrayList(Rm3CodeBean.CREATOR);
        ircodeid = in.readString();
        allfunction = in.createStringArrayList();
        pid = in.readString();
        timestamp = in.readLong();
        // writeParcelable stores the class name first, so readParcelable needs a class loader that
        // can load Rm3AcstateBean. A null acstate round-trips as null.
        acstate = in.readParcelable(Rm3AcstateBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.ircode);
        dest.writeString(this.ircodeid);
        dest.writeStringList(this.allfunction);
        dest.writeString(this.pid);
        dest.writeLong(this.timestamp);
        // Passes the caller's flags through to the nested bean's writeToParcel.
        dest.writeParcelable(this.acstate, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rm3CodeGroupBean> CREATOR = new Creator<Rm3CodeGroupBean>() {
        @Override
        public Rm3CodeGroupBean createFromParcel(Parcel in) {
            return new Rm3CodeGroupBean(in);
        }

        @Override
        public Rm3CodeGroupBean[] newArray(int size) {
            return new Rm3CodeGroupBean[size];
        }
    };

    public List<Rm3CodeBean> getIrcode() {
        // Mutates the stored list in place and returns the same reference, so the list must
        // support remove and add. A null list returns null with no other effect.
        if(ircode != null){
            //find the power func code and set to the first index
           int index = 0;
           int size = ircode.size();
           // Stops at the first item whose function equals "power"; "power".equals also accepts an
           // item whose function is null.
           for (int i = 0; i < size; i++) {
                Rm3CodeBean rm3CodeBean = ircode.get(i);
                if("power".equals(rm3CodeBean.getFunction())){
                    index = i;
                    break;
                }
            }
            // index stays 0 both when no power item exists and when it is already first, and
            // either case leaves the list unchanged. Example: functions [mode, temp, power] give
            // index 2, and the list becomes [power, mode, temp], with the other items keeping
            // their relative order.
            if(index > 0){
               //move the power fun code to the first 
               Rm3CodeBean powerCode = ircode.remove(index);
               ircode.add(0,powerCode);
            }
            return ircode;
        }
        return null;
    }

    public void setIrcode(List<Rm3CodeBean> ircode) {
        this.ircode = ircode;
    }

    public String getIrcodeid() {
        return ircodeid;
    }

    public void setIrcodeid(String ircodeid) {
        this.ircodeid = ircodeid;
    }

    public List<String> getAllfunction() {
        return allfunction;
    }

    public void setAllfunction(List<String> allfunction) {
        this.allfunction = allfunction;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Rm3AcstateBean getAcstate() {
        return acstate;
    }

    public void setAcstate(Rm3AcstateBean acstate) {
        this.acstate = acstate;
    }
}
