/*
 * Asks receivers to reload device data. It carries whether a device was added, whether its room
 * changed, the target room id and name, a container category, an allable flag and a count-refresh
 * flag. All fields are mutable. refreshCount starts true while the other booleans start false, so
 * a sender must clear it explicitly to skip refreshing the room device counts.
 */
package com.obvifen.smarthome_app.events;

public class ReLoadDeviceEvent {
    private boolean isAdd;
    /**
     * 修改设备房间了
     */
    public boolean isChangeRoom;
    /**
     * 房间id
     */
    private String locationId;
    /**
     * 房间名称
     */
    private String locationName;
    private String containerCategory;
    private boolean allable = false;
    /**
     * 是否需要刷新页面房间而设备数量
     */
    private boolean refreshCount=true;

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getContainerCategory() {
        return containerCategory;
    }

    public void setContainerCategory(String containerCategory) {
        this.containerCategory = containerCategory;
    }

    public boolean isAllable() {
        return allable;
    }

    public void setAllable(boolean allable) {
        this.allable = allable;
    }

    /**
     * isChangeRoom is also a public field, so code can read or write it directly without this
     * accessor.
     */
    public boolean isChangeRoom() {
        return isChangeRoom;
    }

    public void setChangeRoom(boolean changeRoom) {
        isChangeRoom = changeRoom;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public boolean isRefreshCount() {
        return refreshCount;
    }

    public void setRefreshCount(boolean refreshCount) {
        this.refreshCount = refreshCount;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
