/*
 * Serializable security settings for an account: notify switches held as strings, phone and
 * message notice limits, effective time windows, and the covered containers as DaoRoomDeviceBean
 * entries.
 */
package com.obvifen.smarthome_app.model;

import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SecurityConfigBean implements Serializable {


    public String accountId;
    public String securityId;
    public String messageNotify;
    public String systemNotify;
    public String phoneNotify;
    public String updateTime;
    public SecurityNoticeNumBean noticeNumberLimit;
    public ArrayList<SecurityTimeBean> effectiveTimes;
    public ArrayList<DaoRoomDeviceBean> containerList;

}
