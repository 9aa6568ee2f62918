/*
 * Carries a command id and its nested scope object across Android parcels. The constructor must
 * read fields in exactly the order writeToParcel writes them: the long first, then the nested
 * Parcelable.
 */
package com.ralmelor.smarthome.beans.scenes;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneSensorArgsBean implements Parcelable {
    /**
     * "cmdId":2,
     * "cmdScope": {SceneSensorCmdArgsBean}
     */

    private long cmdId;
    private SceneSensorCmdArgsBean cmdScope;

    public long getCmdId() {
        return cmdId;
    }

    public void setCmdId(long cmdId) {
        this.cmdId = cmdId;
    }

    public SceneSensorCmdArgsBean getCmdScope() {
        return cmdScope;
    }

    public void setCmdScope(SceneSensorCmdArgsBean cmdScope) {
        this.cmdScope = cmdScope;
    }

    public SceneSensorArgsBean() {
    }


    protected SceneSensorArgsBean(Parcel in) {
        cmdId = in.readLong();
        // Reads a class name and then that class's data; if a null was written, this returns null,
        // so a missing cmdScope survives a round trip.
        cmdScope = in.readParcelable(SceneSensorCmdArgsBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this field; readParcelable in SceneSensorBean finds it by reflection to
     * rebuild this type.
     */
    public static final Creator<SceneSensorArgsBean> CREATOR = new Creator<SceneSensorArgsBean>() {
        @Override
        public SceneSensorArgsBean createFromParcel(Parcel in) {
            return new SceneSensorArgsBean(in);
        }

        @Override
        public SceneSensorArgsBean[] newArray(int size) {
            return new SceneSensorArgsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; a mismatch shifts
        // every later field.
        dest.writeLong(cmdId);
        dest.writeParcelable(cmdScope, flags);
    }
}
