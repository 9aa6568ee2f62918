/*
 * Groups a list of device log entries under a single date string.
 */
package com.obvifen.smarthome_app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceLog implements Serializable {
    public String date;
    public ArrayList<DeviceLogBean> logList;
}
