package com.obvifen.smarthome_app.events.cameras;

/**
 * Posted for each P2P camera found by the LAN search (BridgeService.callBackSearchResultData).
 */
public class SearchResultEvent {

    private final String strMac;

    private final String strDeviceID;

    public SearchResultEvent(String strMac, String strDeviceID) {
        this.strMac = strMac;
        this.strDeviceID = strDeviceID;
    }

    public String getStrMac() {
        return strMac;
    }

    public String getStrDeviceID() {
        return strDeviceID;
    }
}
