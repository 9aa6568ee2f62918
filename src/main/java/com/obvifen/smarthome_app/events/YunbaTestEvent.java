/*
 * Empty event type with no data, so only its class identifies it.
 */
package com.obvifen.smarthome_app.events;

public final class YunbaTestEvent {
}
