/*
 * Immutable event naming a container and holding a fromShare flag. The constructor fixes both
 * values.
 */
package com.obvifen.smarthome_app.events;

public final class ShareDeleteEvent {

    private final boolean fromShare;
    private final String containerId;

    public ShareDeleteEvent(String containerId, boolean fromShare) {

        this.containerId = containerId;
        this.fromShare = fromShare;
    }

    public boolean isFromShare() {
        return fromShare;
    }

    public String getContainerId() {
        return containerId;
    }
}
