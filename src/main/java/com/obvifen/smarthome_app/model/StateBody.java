/*
 * Serializable payload for one sensor state report: container, sensor and device identifiers,
 * event, category, protocol and metadata, a long generation time, and a nested JsonData holding
 * the value as a string.
 */
package com.obvifen.smarthome_app.model;

import java.io.Serializable;

public class StateBody implements Serializable {

    public String containerId;
    public String showOnRoom;
    public String sensorSn;
    public String protocol;
    public String sensorEvent;
    public String sensorDescription;
    public String sensorCategory;
    public JsonData jsonData;
    public String sensorId;
    public String metaData;
    public String deviceSn;
    public String typeUnit;
    public long generateTime;

    public static class JsonData {
        public String value;

    }
}
