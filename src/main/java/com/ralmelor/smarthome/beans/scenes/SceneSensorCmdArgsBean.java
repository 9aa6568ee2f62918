/*
 * Groups the time and value parts of a sensor command and parcels them as two nested Parcelables,
 * time first and then value. Either part may be null, and a null part reads back as null.
 */
package com.ralmelor.smarthome.beans.scenes;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneSensorCmdArgsBean implements Parcelable {
    /**
     * "time": {SceneSensorCmdArgsTimeBean}
     * "value": {SceneSensorCmdArgsValueBean}
     */

    private SceneSensorCmdArgsTimeBean time;

    private SceneSensorCmdArgsValueBean value;

    public SceneSensorCmdArgsTimeBean getTime() {
        return time;
    }

    public void setTime(SceneSensorCmdArgsTimeBean time) {
        this.time = time;
    }

    public SceneSensorCmdArgsValueBean getValue() {
        return value;
    }

    public void setValue(SceneSensorCmdArgsValueBean value) {
        this.value = value;
    }

    public SceneSensorCmdArgsBean() {
    }

    protected SceneSensorCmdArgsBean(Parcel in) {
        time = in.readParcelable(SceneSensorCmdArgsTimeBean.class.getClassLoader());
        // Only the type survives the value part's parcel form, so after a round trip
        // getValue().getScope() returns null even if it was set before.
        value = in.readParcelable(SceneSensorCmdArgsValueBean.class.getClassLoader());
    }

    /**
     * Used by readParcelable in SceneSensorArgsBean to rebuild this type.
     */
    public static final Creator<SceneSensorCmdArgsBean> CREATOR = new Creator<SceneSensorCmdArgsBean>() {
        @Override
        public SceneSensorCmdArgsBean createFromParcel(Parcel in) {
            return new SceneSensorCmdArgsBean(in);
        }

        @Override
        public SceneSensorCmdArgsBean[] newArray(int size) {
            return new SceneSensorCmdArgsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the constructor: time, then value.
        dest.writeParcelable(time, flags);
        dest.writeParcelable(value, flags);
    }
}
