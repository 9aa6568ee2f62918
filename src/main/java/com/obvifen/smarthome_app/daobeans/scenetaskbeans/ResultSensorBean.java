/*
 * Describes one command that a result item sends to a sensor: a command id and a CmdArgsBean. It
 * also holds the sensor's id, name, serial number, container id and protocol, a javascript string,
 * a range start and end, two string lists and a selected string. It is only a Serializable
 * carrier: no field is parsed, checked or related to another here.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultSensorBean implements Serializable {

    private String cmdId;
    private String sensorName;
    /**
     * Serialized with this bean, so when non-null its class must be Serializable.
     */
    private CmdArgsBean cmdArgs;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances.
     * ArrayList itself is Serializable.
     */
    private ArrayList<String> valueList;
    /**
     * No length or order link with valueList is enforced here. Callers that pair entries by index
     * must keep the two lists aligned themselves.
     */
    private ArrayList<String> valueDesList;
    /**
     * Stored as a string. Nothing here checks it against valueList.
     */
    private String selected;
    private String sensorId;
    private String containerId;

    private String protocol;

    /**
     * Kept as an opaque string. This class never evaluates it.
     */
    private String javascript;

    private String sensorSn;

    /**
     * Both bounds are strings. They are never parsed or compared here, so start <= end is not
     * enforced, and callers must convert them to numbers themselves.
     */
    private String rangeStart;
    private String rangeEnd;

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getJavascript() {
        return javascript;
    }

    public void setJavascript(String javascript) {
        this.javascript = javascript;
    }

    public String getSensorSn() {
        return sensorSn;
    }

    public void setSensorSn(String sensorSn) {
        this.sensorSn = sensorSn;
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

    public String getCmdId() {
        return cmdId;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public CmdArgsBean getCmdArgs() {
        return cmdArgs;
    }

    public void setCmdArgs(CmdArgsBean cmdArgs) {
        this.cmdArgs = cmdArgs;
    }


    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }


    public ArrayList<String> getValueList() {
        return valueList;
    }

    public void setValueList(ArrayList<String> valueList) {
        this.valueList = valueList;
    }

    public ArrayList<String> getValueDesList() {
        return valueDesList;
    }

    public void setValueDesList(ArrayList<String> valueDesList) {
        this.valueDesList = valueDesList;
    }

    @Override
    public String toString() {
        // Prints the two lists last, out of declaration order.
        return "ResultSensorBean{" +
                "cmdId='" + cmdId + '\'' +
                ", sensorName='" + sensorName + '\'' +
                ", cmdArgs=" + cmdArgs +
                ", selected='" + selected + '\'' +
                ", sensorId='" + sensorId + '\'' +
                ", containerId='" + containerId + '\'' +
                ", protocol='" + protocol + '\'' +
                ", javascript='" + javascript + '\'' +
                ", sensorSn='" + sensorSn + '\'' +
                ", rangeStart='" + rangeStart + '\'' +
                ", rangeEnd='" + rangeEnd + '\'' +
                ", valueList=" + valueList +
                ", valueDesList=" + valueDesList +
                '}';
    }
}
