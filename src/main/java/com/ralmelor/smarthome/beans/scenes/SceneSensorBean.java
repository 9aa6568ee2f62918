/*
 * Describes a sensor in a scene and moves it between Android components as a Parcelable. It holds
 * ids, names, an image, the protocol, two trigger flags, location and container details, a title,
 * a time, and a nested SceneSensorArgsBean that itself parcels SceneSensorCmdArgsBean and its time
 * and value parts. The Parcel constructor and writeToParcel walk all fourteen fields in the same
 * order, so any added field must go into both at the same position. No no-argument constructor is
 * declared here; the only constructor shown reads from a Parcel.
 */
package com.ralmelor.smarthome.beans.scenes;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneSensorBean implements Parcelable {
    /**
     * sensorId     公
     * sensorName   公
     * sensorAvatar 公
     * sensorArgs   公
     * protocol     公
     * sensorSn     公
     * triggerCondition
     * triggerResult
     * locationId
     * containerName  仅定时有
     * conditionType
     * containerId
     */

    private long sensorId;
    private String sensorName;
    private String sensorAvatar;
    private SceneSensorArgsBean sensorArgs;
    private String protocol;
    private String sensorSn;

    /**
     * Both flags default to false and cross the parcel as a single byte each.
     */
    private boolean triggerCondition;
    private boolean triggerResult;
    private String locationId;

    private String containerName;
    private String conditionType;
    /**
     * Stays 0 when unset, like sensorId.
     */
    private long containerId;
    /**
     * Title and time are not in the field notes above but are still parceled, as the last two
     * values.
     */
    private String title;
    private String time;

    public long getSensorId() {
        return sensorId;
    }

    public void setSensorId(long sensorId) {
        this.sensorId = sensorId;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getSensorAvatar() {
        return sensorAvatar;
    }

    public void setSensorAvatar(String sensorAvatar) {
        this.sensorAvatar = sensorAvatar;
    }

    public SceneSensorArgsBean getSensorArgs() {
        return sensorArgs;
    }

    public void setSensorArgs(SceneSensorArgsBean sensorArgs) {
        this.sensorArgs = sensorArgs;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSensorSn() {
        return sensorSn;
    }

    public void setSensorSn(String sensorSn) {
        this.sensorSn = sensorSn;
    }

    public boolean isTriggerCondition() {
        return triggerCondition;
    }

    public void setTriggerCondition(boolean triggerCondition) {
        this.triggerCondition = triggerCondition;
    }

    public boolean isTriggerResult() {
        return triggerResult;
    }

    public void setTriggerResult(boolean triggerResult) {
        this.triggerResult = triggerResult;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public long getContainerId() {
        return containerId;
    }

    public void setContainerId(long containerId) {
        this.containerId = containerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Reads in the same order writeToParcel writes: long, three values with the nested args third,
     * two strings, two flag bytes, three strings, long, two strings.
     */
    protected SceneSensorBean(Parcel in) {
        sensorId = in.readLong();
        sensorName = in.readString();
        sensorAvatar = in.readString();
        // Needs this class's loader so the nested type can be found; a null written for sensorArgs
        // reads back as null.
        sensorArgs = in.readParcelable(SceneSensorArgsBean.class.getClassLoader());
        protocol = in.readString();
        sensorSn = in.readString();
        // Any nonzero byte reads as true, so 1 gives true and 0 gives false, matching the write
        // side.
        triggerCondition = in.readByte() != 0;
        triggerResult = in.readByte() != 0;
        locationId = in.readString();
        containerName = in.readString();
        conditionType = in.readString();
        containerId = in.readLong();
        title = in.readString();
        time = in.readString();
    }

    public static final Creator<SceneSensorBean> CREATOR = new Creator<SceneSensorBean>() {
        @Override
        public SceneSensorBean createFromParcel(Parcel in) {
            return new SceneSensorBean(in);
        }

        @Override
        public SceneSensorBean[] newArray(int size) {
            return new SceneSensorBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; moving one line shifts every field
        // after it.
        dest.writeLong(sensorId);
        dest.writeString(sensorName);
        dest.writeString(sensorAvatar);
        dest.writeParcelable(sensorArgs, flags);
        dest.writeString(protocol);
        dest.writeString(sensorSn);
        // Booleans are stored as one byte each, 1 for true and 0 for false.
        dest.writeByte((byte) (triggerCondition ? 1 : 0));
        dest.writeByte((byte) (triggerResult ? 1 : 0));
        dest.writeString(locationId);
        dest.writeString(containerName);
        dest.writeString(conditionType);
        dest.writeLong(containerId);
        dest.writeString(title);
        dest.writeString(time);
    }
}
