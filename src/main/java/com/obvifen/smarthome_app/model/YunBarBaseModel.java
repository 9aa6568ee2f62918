/*
 * Common serializable message envelope: sender, receiver, id, serial, alias, type, description,
 * reply, generation time and validity. Subclasses add a typed body field.
 */
package com.obvifen.smarthome_app.model;

import java.io.Serializable;

public class YunBarBaseModel implements Serializable {

    public String from;
    public String to;
    public String id;
    public String sn;
    public String alias;
    public String type;
    public String desc;
    public String reply;
    public long generateTime;
    public String validTime;

    private static final long serialVersionUID = -836766525218407575L;
}
