/*
 * Serializable description of one button in a scene: an on/off state, whether it can be clicked, a
 * label, on and off resource id strings, and the sensor serial, command id and scope it targets.
 * The on/off state has two accessor pairs, isOpen/setOpen and isIsOpen/setIsOpen, which read and
 * write the same field. A value set through either name is returned by the other.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;

public class SceneBottomBean implements Serializable {
    private boolean isOpen;
    private boolean isClickable;
    private String textName;
    /**
     * Both resource ids are stored as strings, not as int resources, so any lookup is up to the
     * caller.
     */
    private String onResId;
    private String offResId;
    private String sensorSn;
    private String cmdId;
    private String scope;

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Alias of isOpen(): both return the same field, so setIsOpen(true) also makes isOpen() return
     * true.
     */
    public boolean isIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }

    public String getOnResId() {
        return onResId;
    }

    public void setOnResId(String onResId) {
        this.onResId = onResId;
    }

    public String getOffResId() {
        return offResId;
    }

    public void setOffResId(String offResId) {
        this.offResId = offResId;
    }

    public String getSensorSn() {
        return sensorSn;
    }

    public void setSensorSn(String sensorSn) {
        this.sensorSn = sensorSn;
    }

    public String getCmdId() {
        return cmdId;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Leaves out isClickable, so two beans that differ only in clickability print the same text.
     */
    @Override
    public String toString() {
        return "SceneBottomBean{" +
                "isOpen=" + isOpen +
                ", textName='" + textName + '\'' +
                ", onResId='" + onResId + '\'' +
                ", offResId='" + offResId + '\'' +
                ", sensorSn='" + sensorSn + '\'' +
                ", cmdId='" + cmdId + '\'' +
                ", scope='" + scope + '\'' +
                '}';
    }
}
