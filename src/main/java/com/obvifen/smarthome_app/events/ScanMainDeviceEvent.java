/*
 * Exposes one public scanned-device field, which is null until a sender assigns it.
 */
package com.obvifen.smarthome_app.events;

import com.obvifen.smarthome_app.model.ScannedDevice;

public class ScanMainDeviceEvent {
    /**
     * 当从WiFi连接中点击时，有此对象
     */
    public ScannedDevice mainDevice;
}
