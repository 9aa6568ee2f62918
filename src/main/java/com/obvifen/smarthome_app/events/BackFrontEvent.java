/*
 * Holds no state, so an instance signals only by its type.
 */
package com.obvifen.smarthome_app.events;

public final class BackFrontEvent {

    public BackFrontEvent() {
    }
}
