/*
 * Carries a change tag recording where the change came from, plus a mode. The constructor sets
 * both, and the setters can replace them.
 */
package com.obvifen.smarthome_app.events;

public class SecurityMode {
    /**
     * 0是接口请求回来数据，服务器告诉android的
     * 1代表接收了 硬件短信的变化消息
     */
    private int changeTag;
    /**
     * ALARM_REST and DEFENCE match the documented mode values 0 and 1.
     */
    public static final int ALARM_REST=0;
    public static final int DEFENCE=1;
    /**
     * 0代表 清除警情
     * 1代表 开启了安防模式
     */
    private int mode;

    public int getChangeTag() {
        return changeTag;
    }

    public void setChangeTag(int changeTag) {
        this.changeTag = changeTag;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public SecurityMode(int changeTag, int mode) {
        this.changeTag=changeTag;
        this.mode = mode;
    }
}
