// Stand-in for the MediaTek IoT smart-connection native library, which no registry serves. It keeps
// the Wi-Fi settings it was asked to broadcast instead of sending them over the air.
package mediatek.android.IoTManager;

public class IoTManagerNative {
    public static String ssid;
    public static String password;
    public static boolean sending;

    public int InitSmartConnection() {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String mac, byte authMode) {
        IoTManagerNative.ssid = ssid;
        IoTManagerNative.password = password;
        sending = true;
        return 0;
    }

    public int StopSmartConnection() {
        sending = false;
        return 0;
    }
}
