// Stand-in for the BroadLink smart-home SDK (vendor JNI library, not served). It plays one RM IR
// hub on the LAN: Wi-Fi config, probe, pair and sending an IR code. The member names are the
// SDK's obfuscated ones the callers use; each takes a command name and a JSON string and
// answers JSON with "status" 0 on success.
package cn.com.broadlink.smarthome;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BLSmartHomeAPI {
    /** The hub's LAN address (setting; tests may change it). */
    public static String hubAddress = "192.168.1.120";
    public static String hubDid = "00000000000000000000780f77000001";
    public static String hubMac = "78:0f:77:00:00:01";

    private static BLSmartHomeAPI instance;

    private String configuredSsid;
    private boolean paired;
    private final List<Long> sentCodes = new ArrayList<>();

    public static synchronized BLSmartHomeAPI getInstance() {
        if (instance == null) {
            instance = new BLSmartHomeAPI();
        }
        return instance;
    }

    /** The IR codes the hub has sent, oldest first. */
    public synchronized List<Long> getSentCodes() {
        return new ArrayList<>(sentCodes);
    }

    /** ConfigStart {ssid, password, timeout} puts the hub on the Wi-Fi; ConfigCancel stops. */
    public synchronized String a(String cmd, String json) {
        try {
            if ("ConfigStart".equals(cmd)) {
                configuredSsid = new JSONObject(json).getString("ssid");
                return new JSONObject().put("status", 0).put("devaddr", hubAddress).toString();
            }
            if ("ConfigCancel".equals(cmd)) {
                return status(0);
            }
        } catch (JSONException e) {
            return status(-1);
        }
        return status(-1);
    }

    /** DeviceProbe: the hub answers once it is on the Wi-Fi. */
    public synchronized String c(String cmd, String json) {
        try {
            JSONArray list = new JSONArray();
            if (configuredSsid != null) {
                list.put(deviceInfo(false));
            }
            return new JSONObject().put("status", 0).put("list", list).toString();
        } catch (JSONException e) {
            return status(-1);
        }
    }

    /** DevicePair {deviceInfo}: the hub hands out its key. */
    public synchronized String d(String cmd, String json) {
        try {
            String did = new JSONObject(json).getJSONObject("deviceInfo").optString("did");
            if (!hubDid.equals(did)) {
                return status(-4000);
            }
            paired = true;
            return new JSONObject().put("status", 0).put("devicePairedInfo", deviceInfo(true)).toString();
        } catch (JSONException e) {
            return status(-1);
        }
    }

    /**
     * RM_Panel_Test {devicePairedInfo, data.ircode.code}: the hub sends the code and answers the paired device it
     * sent it from. -4000 when not reachable.
     */
    public synchronized String e(String cmd, String json) {
        try {
            JSONObject request = new JSONObject(json);
            JSONObject pairedInfo = request.getJSONObject("devicePairedInfo");
            if (!hubDid.equals(pairedInfo.optString("did"))) {
                return status(-4000);
            }
            sentCodes.add(request.getJSONObject("data").getJSONObject("ircode").getLong("code"));
            return new JSONObject().put("status", 0).put("devicePairedInfo", pairedInfo).toString();
        } catch (JSONException e) {
            return status(-1);
        }
    }

    private JSONObject deviceInfo(boolean withKey) throws JSONException {
        JSONObject info = new JSONObject().put("did", hubDid).put("mac", hubMac).put("lanaddr", hubAddress + "@80")
                .put("newconfig", !paired);
        if (withKey) {
            info.put("id", 1).put("key", "0123456789abcdef0123456789abcdef");
        }
        return info;
    }

    private static String status(int status) {
        return "{\"status\":" + status + "}";
    }
}
