/*
 * Current security state: an overall status code, per-container status entries with object serial,
 * type unit and update time, and the newest alarm with sensor, id, time and description. Both
 * nested classes are static, so they need no outer instance.
 */
package com.obvifen.smarthome_app.model;

import java.util.ArrayList;

public class SecurityStatusBean {


    public ArrayList<Container> containerList;
    public NewestAlarm newestAlarm;
    public String statusCode;

    public static class Container {

        public String objectSn;
        public String typeUnit;
        public String statusCode;
        public String updateTime;
        public String containerId;
    }

    public static class NewestAlarm {

        public String sensorId;
        public String id;
        public String updateTime;
        public String description;
    }
}
