/*
 * Serializable record of one sensor log entry: which account, container, view and sensor produced
 * it, the event, its value and unit, a description, status, and creation and update times.
 */
package com.obvifen.smarthome_app.model;

import java.io.Serializable;

public class DeviceLogBean  implements Serializable {



    public String id;
    public String accountId;
    public String containerId;
    public String containerAvatar;
    public String viewId;
    public String sensorId;
    public String sensorName;
    public String sensorEvent;
    public String typeUnit;
    public String description;
    public String dataValue;
    public String statusCode;
    public String createTime;
    public String updateTime;

}
