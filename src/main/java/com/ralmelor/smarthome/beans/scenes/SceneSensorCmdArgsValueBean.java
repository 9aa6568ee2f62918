/*
 * Holds a value condition as a Gson JsonElement scope plus a type string. Only the type is carried
 * through a parcel; the scope exists only in memory and reads back as null after a round trip.
 */
package com.ralmelor.smarthome.beans.scenes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;

public class SceneSensorCmdArgsValueBean implements Parcelable {
    /**
     * "scope": {/form/{驱动名称}/{控制器id}/{传感器sn}/{协议}/{module}/{file}.json},
     * "type": "value"
     */

    private JsonElement scope;
    private String type;

    public JsonElement getScope() {
        return scope;
    }

    public void setScope(JsonElement scope) {
        this.scope = scope;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SceneSensorCmdArgsValueBean() {
    }


    // scope is not written to or read from the parcel
    protected SceneSensorCmdArgsValueBean(Parcel in) {
        // Reads exactly one string, because writeToParcel writes only the type; if scope were ever
        // parceled, both methods would need the same change.
        type = in.readString();
    }

    public static final Creator<SceneSensorCmdArgsValueBean> CREATOR = new Creator<SceneSensorCmdArgsValueBean>() {
        @Override
        public SceneSensorCmdArgsValueBean createFromParcel(Parcel in) {
            return new SceneSensorCmdArgsValueBean(in);
        }

        @Override
        public SceneSensorCmdArgsValueBean[] newArray(int size) {
            return new SceneSensorCmdArgsValueBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the type, to match the single read in the Parcel constructor.
        dest.writeString(type);
    }
}
