/*
 * Carries one flag for whether the room name should be refreshed. It defaults to false.
 */
package com.obvifen.smarthome_app.events;

public class LoadRoomEventBean {

    /**
     * 是不是要刷新房间名称
     */
    private boolean isChangeRoomName=false;

    public boolean isChangeRoomName() {
        return isChangeRoomName;
    }

    public void setChangeRoomName(boolean changeRoomName) {
        isChangeRoomName = changeRoomName;
    }
}
