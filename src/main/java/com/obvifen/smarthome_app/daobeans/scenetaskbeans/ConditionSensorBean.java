/*
 * Serializable holder of seven string fields describing a scene condition on one sensor. Every
 * setter stores its argument as given and every getter returns it, so any field may be null or
 * empty. Nothing here parses the range bounds or the two script strings.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;

/**
 * The sensor a scene condition watches and the value or range that triggers it.
 */
public class ConditionSensorBean implements Serializable {
    /**
     * Java serialization writes these fields by name, so renaming or retyping one changes the
     * serialized form that older stored objects were written with.
     */
    private String sensorId;
    private String sensorName;
    private String selected;
    /**
     * Both range bounds are plain text and are not compared with each other, so a start larger
     * than the end is stored as given.
     */
    private String rangeStart;
    private String rangeEnd;
    /**
     * These two strings are stored and returned without any checking or interpretation in this
     * class.
     */
    private String javascript;
    private String cronscript;

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(String rangeStart) {
        this.rangeStart = rangeStart;
    }

    public String getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(String rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public String getJavascript() {
        return javascript;
    }

    public void setJavascript(String javascript) {
        this.javascript = javascript;
    }

    public String getCronscript() {
        return cronscript;
    }

    public void setCronscript(String cronscript) {
        this.cronscript = cronscript;
    }
}
