/*
 * Exposes one public position field, which is 0 by default until assigned.
 */
package com.obvifen.smarthome_app.events;

public class ScanSuccessEvent {
    /**
     * 当从WiFi连接中点击时，有此position
     */
    public int position;
}
