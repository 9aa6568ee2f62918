/*
 * Carries one alarm flag. The constructor sets it, and setAlarm can change it later.
 */
package com.obvifen.smarthome_app.events;

public class AlarmEvent {
    private boolean isAlarm;



    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }

    public AlarmEvent(boolean isAlarm) {
        this.isAlarm = isAlarm;
    }
}
