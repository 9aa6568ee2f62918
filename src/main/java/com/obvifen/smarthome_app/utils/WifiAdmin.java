package com.obvifen.smarthome_app.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Joins the device's own access point (SSID containing "ralmelor-ap") and switches back to the
 * phone's network afterwards.
 */
public class WifiAdmin {
    private static final String DEVICE_AP = "ralmelor-ap";
    private final WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public String getSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    /** Disconnects and returns the id of the network that was connected, -1 for none. */
    public int disconnectCurrent() {
        WifiInfo info = wifiManager.getConnectionInfo();
        int networkId = info == null ? -1 : info.getNetworkId();
        wifiManager.disconnect();
        return networkId;
    }

    /** Connects to a visible device access point; returns its SSID, or "" when none is in range. */
    public String connectRalmelorAp() {
        wifiManager.startScan();
        for (ScanResult result : wifiManager.getScanResults()) {
            if (result.SSID != null && result.SSID.contains(DEVICE_AP)) {
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = "\"" + result.SSID + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                int networkId = wifiManager.addNetwork(config);
                enableNetwork(networkId);
                return result.SSID;
            }
        }
        return "";
    }

    public void enableNetwork(int networkId) {
        if (networkId != -1) {
            wifiManager.enableNetwork(networkId, true);
            wifiManager.reconnect();
        }
    }
}
