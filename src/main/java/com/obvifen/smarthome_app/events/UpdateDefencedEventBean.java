/*
 * Carries a list of room device beans in a public field. The constructor sets it, and other code
 * can replace it.
 */
package com.obvifen.smarthome_app.events;

import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;

import java.util.ArrayList;

public class UpdateDefencedEventBean {
    public UpdateDefencedEventBean(ArrayList<DaoRoomDeviceBean> defencedList) {
        this.defencedList = defencedList;
    }

    public ArrayList<DaoRoomDeviceBean> defencedList;
}
