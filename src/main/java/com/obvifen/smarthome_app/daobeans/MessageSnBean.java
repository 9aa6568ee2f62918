/*
 * Pairs a sensor serial number with a message serial number, both kept as strings as in the
 * sample, so a long digit run such as the message serial keeps its exact text.
 */
package com.obvifen.smarthome_app.daobeans;

public class MessageSnBean {

    /**
     * sensorSn : ZBSensor12345
     * messageSn : 2222222222222
     */

    private String sensorSn;
    private String messageSn;

    public String getSensorSn() {
        return sensorSn;
    }

    public void setSensorSn(String sensorSn) {
        this.sensorSn = sensorSn;
    }

    public String getMessageSn() {
        return messageSn;
    }

    public void setMessageSn(String messageSn) {
        this.messageSn = messageSn;
    }

    /**
     * Quotes both values; a null field prints as null.
     */
    @Override
    public String toString() {
        return "MessageSnBean{" +
                "sensorSn='" + sensorSn + '\'' +
                ", messageSn='" + messageSn + '\'' +
                '}';
    }
}
