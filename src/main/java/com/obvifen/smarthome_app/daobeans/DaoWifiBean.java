/*
 * Holds one Wi-Fi entry: SSID, password, a voiceMac string and a hidden flag. Being Serializable,
 * it can be put into an Intent extra or Bundle.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;

/**
 * A Wi-Fi network the user entered, keyed by its SSID.
 */
public class DaoWifiBean implements Serializable {
    private String ssid;
    private String password;
    private String voiceMac;
    private boolean isHidden;

    public DaoWifiBean() {
    }

    /**
     * Arguments follow declaration order; isHidden is false after the no-argument constructor.
     */
    public DaoWifiBean(String ssid, String password, String voiceMac, boolean isHidden) {
        this.ssid = ssid;
        this.password = password;
        this.voiceMac = voiceMac;
        this.isHidden = isHidden;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVoiceMac() {
        return voiceMac;
    }

    public void setVoiceMac(String voiceMac) {
        this.voiceMac = voiceMac;
    }

    /**
     * getIsHidden/setIsHidden and isHidden/setHidden below read and write the same field, so each
     * pair sees the other's changes.
     */
    public boolean getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }
}
