/*
 * Immutable holder for the three network strings passed to its constructor (IP address, netmask
 * and gateway). It has getters only, with no validation or parsing.
 */
package com.obvifen.smarthome_app.events.cameras;

/**
 * A camera's network settings, as it reports them.
 */
public class NetworkEvent {
    private final String ipAddr;
    private final String netMask;
    private final String gateWay;

    public NetworkEvent(String ipAddr, String netMask, String gateWay) {
        this.ipAddr = ipAddr;
        this.netMask = netMask;
        this.gateWay = gateWay;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getNetMask() {
        return netMask;
    }

    public String getGateWay() {
        return gateWay;
    }
}
