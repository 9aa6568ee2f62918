// Stands in for the smart locks (viewId 1051) and code locks (1024): a lock holds its password (factory
// "123456"); asked for the password (1037) it pushes a challenge "08" + TEA(salt) on its password sensor, takes
// the TEA-signed password (1036) on its lock sensor and answers with an ACK (statusCode "00" opens the lock); a
// code lock also takes a new password (1035, TEA-encrypted) and a delete (1038); a smart lock takes and keeps a
// one-time or recurring password for another user (1035 with a "user" other than "0000", the owner).
package smarthome.cloud;

import com.google.gson.JsonObject;
import com.obvifen.smarthome_app.utils.TeaCipher;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import smarthome.cloud.CloudServer.Device;

class Locks {

    private final CloudServer cloud;
    private final Map<String, String> passwords = new HashMap<>();
    /** The other users' passwords as the lock took them (a recurring one starts with its cycle), by containerId/user. */
    private final Map<String, String> others = new HashMap<>();
    private final Map<String, String> salts = new HashMap<>();
    private final Random random = new Random();

    Locks(CloudServer cloud) {
        this.cloud = cloud;
    }

    /** Runs a lock command; false when the device is no lock or the command no lock command. */
    boolean handle(Device device, JsonObject state, String cmdId, JsonObject cmdArgs) {
        String viewId = device.container.get("viewId").getAsString();
        if (!viewId.equals("1051") && !viewId.equals("1024")) {
            return false;
        }
        String version = viewId.equals("1051") ? "1051" : null;
        String id = device.container.get("containerId").getAsString();
        String password = passwords.getOrDefault(id, "123456");
        String sensorSn = state.get("sensorSn").getAsString();
        switch (cmdId) {
            case "1037": {
                StringBuilder salt = new StringBuilder();
                for (int i = 0; i < 8; i++) {
                    salt.append((char) ('A' + random.nextInt(26)));
                }
                salts.put(id, salt.toString());
                cloud.sense(state.get("sensorId").getAsString(), "08" + TeaCipher.encryptWithVersion(salt.toString(), version));
                return true;
            }
            case "1036": {
                String salt = salts.remove(id);
                String expected = salt == null ? null : TeaCipher.signedEncryptVersioned(password, salt, version)
                        + (version == null ? "0009" : "0109");
                boolean right = expected != null && cmdArgs != null && cmdArgs.has("passwd")
                        && expected.equalsIgnoreCase(cmdArgs.get("passwd").getAsString());
                ack(device, sensorSn, right ? "00" : "01");
                if (right) {
                    cloud.sense(state.get("sensorId").getAsString(), "01");
                }
                return true;
            }
            case "1035":
                if (cmdArgs != null && cmdArgs.has("passwd")) {
                    if (!cmdArgs.has("user") || cmdArgs.get("user").getAsString().equals("0000")) {
                        passwords.put(id, TeaCipher.decryptWithVersion(cmdArgs.get("passwd").getAsString(), version));
                    } else { // other users: one-time, recurring
                        others.put(id + "/" + cmdArgs.get("user").getAsString(), cmdArgs.get("passwd").getAsString());
                    }
                    ack(device, sensorSn, "00");
                    return true;
                }
                return false;
            case "1038":
                passwords.remove(id);
                ack(device, sensorSn, "00");
                return true;
            default:
                return false;
        }
    }

    private void ack(Device device, String sensorSn, String statusCode) {
        JsonObject body = new JsonObject();
        body.addProperty("messageId", String.valueOf(cloud.newId()));
        body.addProperty("statusCode", statusCode);
        cloud.push.send(device.container.get("accountId").getAsString(), "ACK", "", null, body,
                "device:" + device.info.get("deviceSn").getAsString() + "/sensor:" + sensorSn);
    }
}
