/*
 * Immutable event with two flags, for whether a room can be added and whether the room order
 * changed.
 */
package com.obvifen.smarthome_app.events;

/**
 * 房间管理事件
 */

public final class RoomManagerEvent {

    private final boolean addable;
    private final boolean sortChanged;

    public RoomManagerEvent(boolean addable, boolean sortChanged) {
        this.addable = addable;
        this.sortChanged = sortChanged;
    }


    public boolean isSortChanged() {
        return sortChanged;
    }


    public boolean isAddable() {
        return addable;
    }
}
