/*
 * Event value whose four required values (the posting activity's name, the catalogue device, and
 * the serial number and code) are fixed at construction and declared @NonNull. ezvizCode is the
 * only mutable field. It stays 0 until setEzvizCode is called, so a handler can record an outcome
 * on the same instance.
 */
package com.obvifen.smarthome_app.events.cameras.yingshi;

import android.support.annotation.NonNull;

import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;

public final class AddToEzvizEvent {

    private final String activityName;

    private final DaoJsonDeviceBean deviceBean;

    private final String serialNo;

    private final String serialCode;

    private int ezvizCode;

    public AddToEzvizEvent(@NonNull String activityName,
                           @NonNull DaoJsonDeviceBean deviceBean,
                           @NonNull String serialNo,
                           @NonNull String serialCode) {
        this.activityName = activityName;
        this.deviceBean = deviceBean;
        this.serialNo = serialNo;
        this.serialCode = serialCode;
    }

    public int getEzvizCode() {
        return ezvizCode;
    }

    public void setEzvizCode(int ezvizCode) {
        this.ezvizCode = ezvizCode;
    }

    @NonNull
    public String getActivityName() {
        return activityName;
    }

    @NonNull
    public DaoJsonDeviceBean getDeviceBean() {
        return deviceBean;
    }

    @NonNull
    public String getSerialNo() {
        return serialNo;
    }

    @NonNull
    public String getSerialCode() {
        return serialCode;
    }
}
