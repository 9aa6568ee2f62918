/*
 * Serializable room record holding a numeric container id, account, name, type, avatar,
 * permission, status and update strings, a sort key and an optional list of room devices. The id
 * is also exposed as text, so code that works with string ids can read and set it.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;
import java.util.List;

/**
 * 房间
 */
public class DaoRoomBean implements Serializable{
    private long containerId;
    private String accountId;
    private String containerName;
    private String containerType;
    private String containerAvatar;
    private String permissionType;
    private String statusCode;
    private String updateTime;
    private String viewId;
    //排序
    private int roomSort=-1;

    /**
     * Neither constructor sets it, so it stays null until setChildrenList is called. The getter
     * returns the stored list itself, so changes to that list show through the bean.
     */
    private List<DaoRoomDeviceBean> childrenList;


    /**
     * Leaves roomSort at -1 and containerId at 0.
     */
    public DaoRoomBean() {
    }

    /**
     * Sets every field except childrenList; roomSort comes from the argument and replaces the -1
     * default.
     */
    public DaoRoomBean(long containerId, String accountId, String containerName, String containerType, String containerAvatar, String permissionType, String statusCode, String updateTime, String viewId, int roomSort) {
        this.containerId = containerId;
        this.accountId = accountId;
        this.containerName = containerName;
        this.containerType = containerType;
        this.containerAvatar = containerAvatar;
        this.permissionType = permissionType;
        this.statusCode = statusCode;
        this.updateTime = updateTime;
        this.viewId = viewId;
        this.roomSort = roomSort;
    }

    /**
     * Decimal text of the id; 42 gives "42".
     */
    public String getContainerIdStr(){
        return String.valueOf(containerId);
    }

    public void setContainerIdStr(String idStr){
        // Long.parseLong throws NumberFormatException for null or non-numeric text and leaves the
        // id unchanged; "42" sets 42.
        this.containerId=Long.parseLong(idStr);
    }

    public List<DaoRoomDeviceBean> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<DaoRoomDeviceBean> childrenList) {
        this.childrenList = childrenList;
    }

    public int getRoomSort() {
        return roomSort;
    }

    public void setRoomSort(int roomSort) {
        this.roomSort = roomSort;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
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
}
