/*
 * Carries one command as an id, a property string and a SceneSensorCmdArgsBean, and flattens them
 * into an Android Parcel and back through writeToParcel and CREATOR.
 */
package com.obvifen.smarthome_app.daobeans;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmelor.smarthome.beans.scenes.SceneSensorCmdArgsBean;

/**
 * The only constructor reads from a Parcel, so code outside this package and its subclasses gets
 * instances through CREATOR.
 */
public class SensorCmdBean implements Parcelable {
    private String cmdId;
    private String cmdProperty;
    private SceneSensorCmdArgsBean cmdScope;

    /**
     * Reads must follow the order used in writeToParcel: cmdId, then cmdProperty, then cmdScope.
     */
    protected SensorCmdBean(Parcel in) {
        cmdId = in.readString();
        cmdProperty = in.readString();
        // readValue restores the type tag that writeValue stored, so a null cmdScope comes back as
        // null; the class loader is needed to rebuild the object.
        cmdScope = (SceneSensorCmdArgsBean) in.readValue(SceneSensorCmdArgsBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cmdId);
        dest.writeString(cmdProperty);
        // writeValue throws at runtime if the object is not a type Parcel can write, such as a
        // Parcelable or Serializable.
        dest.writeValue(cmdScope);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SensorCmdBean> CREATOR = new Creator<SensorCmdBean>() {
        @Override
        public SensorCmdBean createFromParcel(Parcel in) {
            return new SensorCmdBean(in);
        }

        @Override
        public SensorCmdBean[] newArray(int size) {
            return new SensorCmdBean[size];
        }
    };

    public String getCmdId() {
        return cmdId;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public String getCmdProperty() {
        return cmdProperty;
    }

    public void setCmdProperty(String cmdProperty) {
        this.cmdProperty = cmdProperty;
    }

    public SceneSensorCmdArgsBean getCmdScope() {
        return cmdScope;
    }

    public void setCmdScope(SceneSensorCmdArgsBean cmdScope) {
        this.cmdScope = cmdScope;
    }
}
