// Stand-in for the Elian (MTK) smart-connection native library, which no registry serves. It keeps
// the Wi-Fi settings it was asked to broadcast instead of sending them over the air.
package com.obvifen.smarthome_app.utils;

public class ElianNative {
    public static String ssid;
    public static String password;
    public static boolean sending;

    public static boolean loadNativeLibrary() {
        return true;
    }

    public int InitSmartConnection(String target, int sendV1, int sendV4) {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String userId) {
        ElianNative.ssid = ssid;
        ElianNative.password = password;
        sending = true;
        return 0;
    }

    public int StopSmartConnection() {
        sending = false;
        return 0;
    }
}
