/*
 * Carries a refresh-all flag plus a container id and a room id. The ids start as empty strings
 * rather than null, and the flag starts false.
 */
package com.obvifen.smarthome_app.events;

public class DeviceStateEvent {
    private boolean freshAllRoom = false;
    private String containerId = "";





    private String roomId="";

    public boolean isFreshAllRoom() {
        return freshAllRoom;
    }



    public void setFreshAllRoom(boolean freshAllRoom) {
        this.freshAllRoom = freshAllRoom;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    /**
     * This overload stores a numeric container id as decimal text, so 42 becomes "42" and the
     * getter returns a String.
     */
    public void setContainerId(long containerId) {
        this.containerId = String.valueOf(containerId);
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

}
