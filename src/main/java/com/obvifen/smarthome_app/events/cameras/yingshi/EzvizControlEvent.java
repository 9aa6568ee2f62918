/*
 * Describes one control request for a camera, identified by a serial and channel number that are
 * fixed at construction. Video level, PTZ command and PTZ action are optional and start null.
 * resultCode starts at 0 and can be set later on the same instance. EzvizFrameLayout builds one of
 * these for each PTZ start or stop, sets its command and action, and passes it to
 * EzvizTasks.controlDevice.
 */
package com.obvifen.smarthome_app.events.cameras.yingshi;

import android.support.annotation.NonNull;

import com.videogo.openapi.EZConstants;

public final class EzvizControlEvent {

    private final String cameraSerial;

    private final int cameraNo;

    private int resultCode;

    private EZConstants.EZVideoLevel ezVideoLevel;

    private EZConstants.EZPTZCommand command;

    private EZConstants.EZPTZAction action;

    public EzvizControlEvent(@NonNull String cameraSerial, int cameraNo) {
        this.cameraSerial = cameraSerial;
        this.cameraNo = cameraNo;
        // These three are set only through their setters, so a null value means that part is not
        // part of this request.
        ezVideoLevel = null;
        command = null;
        action = null;
    }

    @NonNull
    public String getCameraSerial() {
        return cameraSerial;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setEzVideoLevel(EZConstants.EZVideoLevel ezVideoLevel) {
        this.ezVideoLevel = ezVideoLevel;
    }

    public EZConstants.EZVideoLevel getEzVideoLevel() {
        return ezVideoLevel;
    }

    public EZConstants.EZPTZCommand getCommand() {
        return command;
    }

    public void setCommand(EZConstants.EZPTZCommand command) {
        this.command = command;
    }

    public EZConstants.EZPTZAction getAction() {
        return action;
    }

    public void setAction(EZConstants.EZPTZAction action) {
        this.action = action;
    }
}
