/*
 * Declares no methods, so it serves only as a marker type.
 */
package com.obvifen.smarthome_app.events;

public interface InterfaceEvent {
}
