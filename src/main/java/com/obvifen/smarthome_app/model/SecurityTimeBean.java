/*
 * Serializable time window with start, end, execute-times value, time zone and status, all as
 * strings.
 */
package com.obvifen.smarthome_app.model;

import java.io.Serializable;

public class SecurityTimeBean implements Serializable {


    public String statusCode;
    public String startTime;
    public String endTime;
    public String executeTimes;
    public String timeZone;

}
