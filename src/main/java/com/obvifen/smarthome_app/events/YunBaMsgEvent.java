/*
 * Wraps one message bean, which is null until setMessageBean is called. The getter returns the
 * same reference that was stored.
 */
package com.obvifen.smarthome_app.events;

import com.obvifen.smarthome_app.daobeans.DaoMessageBean;

public class YunBaMsgEvent {
    private DaoMessageBean  messageBean;

    public DaoMessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(DaoMessageBean messageBean) {
        this.messageBean = messageBean;
    }
}
