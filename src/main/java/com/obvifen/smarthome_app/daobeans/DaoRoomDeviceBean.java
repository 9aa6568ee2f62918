/*
 * Serializable data holder for one container entry: its account, room, permission and status
 * strings, a start/end time pair, an arming flag, two sort positions and a type unit. It can hold
 * more entries of its own type in childrenList, so instances form a tree. The container id is
 * stored as a long, and the getContainerIdStr/setContainerIdStr pair reads and writes that same
 * field as decimal text. Both sort fields start at -1. The full constructor sets every field
 * except childrenList and typeUnit.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;
import java.util.List;

public class DaoRoomDeviceBean implements Serializable {
    /**
     * Single numeric key behind both getContainerId and the Str accessor pair, so a write through
     * either one is seen by the other.
     */
    private long containerId;
    private String accountId;
    private String containerName;
    private String containerType;
    private String containerAvatar;
    private String roomId;
    private String viewId;
    private String permissionType;
    private String statusCode;
    private String updateTime;
    private String roomName;
    private long startTime;
    private long endTime;
    /**
     * A primitive boolean, so it is false until set; the getter is named getDefenced, not
     * isDefenced.
     */
    private boolean defenced;//是否正在布放|设防
    private String parentId;
    private String containerCategory;
    /**
     * Starts at -1 both here and in containerSort below; the no-arg constructor keeps that value,
     * while the full constructor overwrites it with whatever is passed.
     */
    private int deviceSort = -1;
    private int containerSort = -1;
    /**
     * Child entries of the same type, which make this object a tree node. Neither constructor
     * assigns it, so it stays null until setChildrenList is called. When an instance is serialized
     * this list is written with it, so the list implementation and its elements must be
     * serializable.
     */
    private List<DaoRoomDeviceBean> childrenList;
    private String typeUnit;

    public String getTypeUnit() {
        return typeUnit;
    }

    public void setTypeUnit(String typeUnit) {
        this.typeUnit = typeUnit;
    }

    public List<DaoRoomDeviceBean> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<DaoRoomDeviceBean> childrenList) {
        this.childrenList = childrenList;
    }

    /**
     * Returns containerId as decimal text: 42 gives "42", and an unset id gives "0".
     */
    public String getContainerIdStr() {
        return String.valueOf(containerId);
    }

    /**
     * Parses the text with Long.parseLong, so "42" stores 42. Null, empty, non-numeric or
     * out-of-range text throws NumberFormatException before the assignment, which leaves
     * containerId unchanged.
     */
    public void setContainerIdStr(String containerIdStr) {
        this.containerId = Long.parseLong(containerIdStr);
    }

    public int getContainerSort() {
        return containerSort;
    }

    public void setContainerSort(int containerSort) {
        this.containerSort = containerSort;
    }

    public int getDeviceSort() {
        return deviceSort;
    }

    public void setDeviceSort(int deviceSort) {
        this.deviceSort = deviceSort;
    }

    public String getContainerCategory() {
        return containerCategory;
    }

    public void setContainerCategory(String containerCategory) {
        this.containerCategory = containerCategory;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean getDefenced() {
        return defenced;
    }

    public void setDefenced(boolean defenced) {
        this.defenced = defenced;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(String permissionType) {
        this.permissionType = permissionType;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getContainerAvatar() {
        return containerAvatar;
    }

    public void setContainerAvatar(String containerAvatar) {
        this.containerAvatar = containerAvatar;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public long getContainerId() {
        return containerId;
    }

    public void setContainerId(long containerId) {
        this.containerId = containerId;
    }

    public DaoRoomDeviceBean() {
    }

    /**
     * Copies each argument into its field. childrenList and typeUnit are not parameters and stay
     * null. Pass -1 for either sort argument to match the field defaults.
     */
    public DaoRoomDeviceBean(long containerId, String accountId,
                             String containerName, String containerType,
                             String containerAvatar, String roomId,
                             String viewId, String permissionType, String statusCode,
                             String updateTime, String roomName, long startTime,
                             long endTime, boolean defenced, String parentId,
                             String containerCategory, int deviceSort, int containerSort) {
        this.containerId = containerId;
        this.accountId = accountId;
        this.containerName = containerName;
        this.containerType = containerType;
        this.containerAvatar = containerAvatar;
        this.roomId = roomId;
        this.viewId = viewId;
        this.permissionType = permissionType;
        this.statusCode = statusCode;
        this.updateTime = updateTime;
        this.roomName = roomName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.defenced = defenced;
        this.parentId = parentId;
        this.containerCategory = containerCategory;
        this.deviceSort = deviceSort;
        this.containerSort = containerSort;
    }
}
