package com.obvifen.smarthome_app.events;

/**
 * Posted when every message of one type was deleted, e.g. "share".
 */
public class MsgTypeDeleteEvent {

    private String msgType;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
