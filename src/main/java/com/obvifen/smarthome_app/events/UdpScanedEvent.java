/*
 * Holds no fields, so an instance carries meaning only through its type.
 */
package com.obvifen.smarthome_app.events;

public class UdpScanedEvent {
}
