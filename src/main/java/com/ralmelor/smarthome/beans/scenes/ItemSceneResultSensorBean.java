/*
 * Holds one sensor entry of a scene result as a Serializable data holder. It carries identifiers,
 * display fields, a nested command-argument object, an optional value range, two value lists and a
 * nested list of entries of this same type. The setters store what they are given without checks,
 * so until set, references are null and the long ids are 0. The copy constructor gives the new
 * bean the same references as the source for cmdArgs, valueList, valueDesList and mapBatchList, so
 * a change made to one of those objects shows through both beans.
 */
package com.ralmelor.smarthome.beans.scenes;

import java.io.Serializable;
import java.util.List;

public class ItemSceneResultSensorBean implements Serializable {
    /**
     * "sensorId": 40, //long型 sensorId     公
     * "cmdId": 1, //long型 cmdId 云端控制命令的ID         公
     * "sensorSn": "459008861709490200000012",//String型 sensorSn    公
     * "sensorName": "门磁",//String 型 sensorName    公
     * "sensorAvatar": "http://xxx.xxx.xxx.xxx", //String 型 sensorAvatar          公
     * "selected": "value,time", //String 型 "value" : 根据sensor值触发 "time" : 根据时间触发         公
     * "cmdArgs": {ItemSceneResultSensorCmdBean}     公
     * "protocol": "zigbee", //String 型 ZigBee, WiFi ,zwave                    公
     * "javascript": "http://xxx.xxx.xxx/xxx.js" //String 类型 传感器配置生成的的js文件路径        公
     * "containerId": 1,//long 型 容器id"    仅定时有
     * "containerAvatar": "http://xxxxxx"//String型 容器图标     仅定时有
     * "rangeStart": "" //String型 该状态条件的区间左侧
     * "rangeEnd": "",//String型 该状态条件的区间右侧
     * "valueList": [],   拉力插座有
     * "valueDesList": [], 拉力插座有
     */

    private long sensorId;
    private long cmdId;
    private String sensorSn;
    private String sensorName;
    private String sensorAvatar;
    /**
     * Kept as one raw string, so a value that names several triggers arrives as a single joined
     * string and is not split here.
     */
    private String selected;
    private ItemSceneResultSensorCmdBean cmdArgs;
    private String protocol;
    private String javascript;

    /**
     * Stays 0 when unset; 0 cannot be told apart from a real id of 0.
     */
    private long containerId;
    private String containerAvatar;
    private String rangeStart;      /**该状态条件的数值左侧区间*/
    private String rangeEnd;        /** 该状态条件的数值右侧区间 */

    /**
     * Nothing in this class ties valueList to valueDesList; any pairing by index, and any check
     * that the sizes match, is left to the code that fills them.
     */
    private List<String> valueList;
    private List<String> valueDesList;

    /**
     * Held as a String, unlike the long sensorId and containerId.
     */
    private String controllerId;    //*控制器id
    private String locationId;
    private String time;

    /**
     * Entries can nest to any depth because the list holds this same type; nothing here stops a
     * bean from listing itself.
     */
    private List<ItemSceneResultSensorBean> mapBatchList;

    public long getSensorId() {
        return sensorId;
    }

    public void setSensorId(long sensorId) {
        this.sensorId = sensorId;
    }

    public long getCmdId() {
        return cmdId;
    }

    public void setCmdId(long cmdId) {
        this.cmdId = cmdId;
    }

    public String getSensorSn() {
        return sensorSn;
    }

    public void setSensorSn(String sensorSn) {
        this.sensorSn = sensorSn;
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

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public ItemSceneResultSensorCmdBean getCmdArgs() {
        return cmdArgs;
    }

    public void setCmdArgs(ItemSceneResultSensorCmdBean cmdArgs) {
        this.cmdArgs = cmdArgs;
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

    public long getContainerId() {
        return containerId;
    }

    public void setContainerId(long containerId) {
        this.containerId = containerId;
    }

    public String getContainerAvatar() {
        return containerAvatar;
    }

    public void setContainerAvatar(String containerAvatar) {
        this.containerAvatar = containerAvatar;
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

    public List<String> getValueList() {
        return valueList;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }

    public List<String> getValueDesList() {
        return valueDesList;
    }

    public void setValueDesList(List<String> valueDesList) {
        this.valueDesList = valueDesList;
    }

    public String getControllerId() {
        return controllerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ItemSceneResultSensorBean> getMapBatchList() {
        return mapBatchList;
    }

    public void setMapBatchList(List<ItemSceneResultSensorBean> mapBatchList) {
        this.mapBatchList = mapBatchList;
    }

    /**
     * Leaves every long at 0 and every reference null.
     */
    public ItemSceneResultSensorBean() {
    }

    /**
     * Copies field by field through the getters; a null argument throws NullPointerException on
     * the first call.
     */
    public ItemSceneResultSensorBean(ItemSceneResultSensorBean that) {
        this.sensorId = that.getSensorId();
        this.cmdId = that.getCmdId();
        this.sensorSn = that.getSensorSn();
        this.sensorName = that.getSensorName();
        this.sensorAvatar = that.getSensorAvatar();
        this.selected = that.getSelected();
        // The command object is shared, not duplicated, so editing the copy's command arguments
        // also edits the source's.
        this.cmdArgs = that.getCmdArgs();
        this.protocol = that.getProtocol();
        this.javascript = that.getJavascript();

        this.containerId = that.getContainerId();
        this.containerAvatar = that.getContainerAvatar();
        this.rangeStart = that.getRangeStart();
        this.rangeEnd = that.getRangeEnd();

        // The lists are shared too, so adding to or removing from the copy's valueList changes the
        // source's list as well.
        this.valueList = that.getValueList();
        this.valueDesList = that.getValueDesList();
        this.controllerId = that.getControllerId();
        this.locationId = that.getLocationId();
        this.time = that.getTime();
        // The nested batch list is shared, so both beans hold the very same nested entries.
        this.mapBatchList = that.getMapBatchList();
    }
}
