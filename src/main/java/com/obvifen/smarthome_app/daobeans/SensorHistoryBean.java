/*
 * Holds one history entry for a sensor, with minimum, average and maximum as strings, a point
 * count and three long timestamps, and moves it between Android components as a Parcel. The Parcel
 * constructor and writeToParcel must list the same eight fields in the same order with matching
 * read and write types, because a Parcel carries no field names; one mismatch shifts every later
 * read.
 */
package com.obvifen.smarthome_app.daobeans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据实体bean
 */
public class SensorHistoryBean implements Parcelable {
    /**
     * sensorId is a long here, unlike the string id in SensorBean, so matching the two needs a
     * conversion.
     */
    private long sensorId;
    /**
     * The three statistics are strings, so comparing them needs parsing first; a null value is
     * written and read back as null by writeString and readString.
     */
    private String minValue;
    private String avgValue;
    private String maxValue;
    private int pointNumber;
    private long startTime;
    private long endTime;
    private long updateTime;

    /**
     * The order is readLong, three readString calls, readInt, then three readLong calls, mirroring
     * writeToParcel.
     */
    protected SensorHistoryBean(Parcel in) {
        sensorId = in.readLong();
        minValue = in.readString();
        avgValue = in.readString();
        maxValue = in.readString();
        pointNumber = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        updateTime = in.readLong();
    }

    public static final Creator<SensorHistoryBean> CREATOR = new Creator<SensorHistoryBean>() {
        @Override
        public SensorHistoryBean createFromParcel(Parcel in) {
            return new SensorHistoryBean(in);
        }

        @Override
        public SensorHistoryBean[] newArray(int size) {
            return new SensorHistoryBean[size];
        }
    };

    public long getSensorId() {
        return sensorId;
    }

    public void setSensorId(long sensorId) {
        this.sensorId = sensorId;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(String avgValue) {
        this.avgValue = avgValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public int getPointNumber() {
        return pointNumber;
    }

    public void setPointNumber(int pointNumber) {
        this.pointNumber = pointNumber;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sensorId);
        dest.writeString(minValue);
        dest.writeString(avgValue);
        dest.writeString(maxValue);
        dest.writeInt(pointNumber);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(updateTime);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
