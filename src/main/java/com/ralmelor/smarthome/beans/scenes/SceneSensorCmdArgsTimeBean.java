/*
 * Holds a time condition as two strings, a scope and a type, such as "12:12:12" and "time" in the
 * sample above. Nothing here parses or checks them. Both strings go through the parcel in a fixed
 * order.
 */
package com.ralmelor.smarthome.beans.scenes;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneSensorCmdArgsTimeBean implements Parcelable {
    /**
     * "scope": "12:12:12",
     * "type": "time"
     */

    private String scope;
    private String type;

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SceneSensorCmdArgsTimeBean() {
    }


    protected SceneSensorCmdArgsTimeBean(Parcel in) {
        // Reads scope then type, the same order writeToParcel uses; swapping them would exchange
        // the two values.
        scope = in.readString();
        type = in.readString();
    }

    /**
     * SceneSensorCmdArgsBean uses this through readParcelable to rebuild its time part.
     */
    public static final Creator<SceneSensorCmdArgsTimeBean> CREATOR = new Creator<SceneSensorCmdArgsTimeBean>() {
        @Override
        public SceneSensorCmdArgsTimeBean createFromParcel(Parcel in) {
            return new SceneSensorCmdArgsTimeBean(in);
        }

        @Override
        public SceneSensorCmdArgsTimeBean[] newArray(int size) {
            return new SceneSensorCmdArgsTimeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scope);
        dest.writeString(type);
    }
}
