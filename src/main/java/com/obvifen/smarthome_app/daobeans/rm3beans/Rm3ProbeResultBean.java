package com.obvifen.smarthome_app.daobeans.rm3beans;

import java.util.List;

/**
 * Answer of the IR hub SDK: status 0 on success, the probed devices or the paired device.
 */
public class Rm3ProbeResultBean {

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
}
