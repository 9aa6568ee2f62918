package com.obvifen.smarthome_app.events.cameras;

/**
 * A camera's Wi-Fi settings, as it reports them; enable is 1 when it uses Wi-Fi.
 */
public class WifiEvent {
    private final String ssid;
    private final int enable;
    private final int authType;

    public WifiEvent(String ssid, int enable, int authType) {
        this.ssid = ssid;
        this.enable = enable;
        this.authType = authType;
    }

    public String getSsid() {
        return ssid;
    }

    public int getEnable() {
        return enable;
    }

    public int getAuthType() {
        return authType;
    }
}
