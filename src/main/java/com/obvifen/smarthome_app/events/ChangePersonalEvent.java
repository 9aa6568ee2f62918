/*
 * Holds two separate flags: one for whether the name changed and one for whether the avatar
 * changed. Both start false, so a receiver sees false unless a sender sets them.
 */
package com.obvifen.smarthome_app.events;

public class ChangePersonalEvent {
    private boolean isChangedName=false;
    private boolean isChangedAvatar=false;


    public boolean isChangedName() {
        return isChangedName;
    }

    public void setChangedName(boolean changedName) {
        isChangedName = changedName;
    }

    public boolean isChangedAvatar() {
        return isChangedAvatar;
    }

    public void setChangedAvatar(boolean changedAvatar) {
        isChangedAvatar = changedAvatar;
    }


}
