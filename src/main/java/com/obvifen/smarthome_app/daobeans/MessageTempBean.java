/*
 * Wraps one DaoMessageBean together with a boolean flag and a long id. The three fields start at
 * false, null and 0 and change only through their setters. The wrapped message is stored by
 * reference, so changes to it show through getMessageBean.
 */
package com.obvifen.smarthome_app.daobeans;

/**
 * 获取消息中转实体类
 */
public class MessageTempBean {
    private boolean isSpined;
    private DaoMessageBean messageBean;
    private long msgTempId;

    public long getMsgTempId() {
        return msgTempId;
    }

    public void setMsgTempId(long msgTempId) {
        this.msgTempId = msgTempId;
    }

    public boolean isSpined() {
        return isSpined;
    }

    public void setSpined(boolean spined) {
        isSpined = spined;
    }

    public DaoMessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(DaoMessageBean messageBean) {
        this.messageBean = messageBean;
    }
}
