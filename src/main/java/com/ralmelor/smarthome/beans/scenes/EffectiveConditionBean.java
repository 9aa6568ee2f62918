/*
 * Holds a start and end pair plus a time zone string. A new instance takes the current GMT offset
 * string from CommonUtils, and the copy constructor duplicates all three fields.
 */
package com.ralmelor.smarthome.beans.scenes;

import com.obvifen.smarthome_app.utils.CommonUtils;
import java.io.Serializable;

/**
 * 生效时间：一天中的起止秒数，结束小于开始时为次日
 */
public class EffectiveConditionBean implements Serializable {

    /**
     * Example: a start of 79200 (22:00) and an end of 21600 (06:00) means 22:00 until 06:00 the
     * next day.
     */
    private int effectiveStart;
    private int effectiveEnd;
    private String timeZone;

    public EffectiveConditionBean() {
        timeZone = CommonUtils.getGmtOffsetString();
    }

    /**
     * Copies values, not a reference; passing null throws NullPointerException.
     */
    public EffectiveConditionBean(EffectiveConditionBean other) {
        effectiveStart = other.effectiveStart;
        effectiveEnd = other.effectiveEnd;
        timeZone = other.timeZone;
    }

    public int getEffectiveStart() {
        return effectiveStart;
    }

    public void setEffectiveStart(int effectiveStart) {
        this.effectiveStart = effectiveStart;
    }

    public int getEffectiveEnd() {
        return effectiveEnd;
    }

    public void setEffectiveEnd(int effectiveEnd) {
        this.effectiveEnd = effectiveEnd;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

}
