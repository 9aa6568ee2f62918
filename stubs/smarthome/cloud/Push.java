// Stands in for the cloud's push service: publishes the account's messages to the MQTT broker (mosquitto on
// this machine) on topic smarthome/<accountId>, in the JSON that MqttMessageService parses.
package smarthome.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Push {

    public static String topic(String accountId) {
        return "smarthome/" + accountId;
    }

    private final String brokerUrl;
    private MqttClient client;
    /** Message ids are numbers: the app keeps NOTICE/QUIET messages under them (DaoMessageBean's Long key). */
    private long lastId = System.currentTimeMillis();

    public Push(String brokerUrl) {
        this.brokerUrl = brokerUrl;
    }

    public void send(String accountId, String type, String alias, String desc, JsonElement body) {
        send(accountId, type, alias, desc, body, "cloud");
    }

    /**
     * Sends one message {type, alias, from, to, id, generateTime, title, desc, body} to the account's topic. A notice's
     * title is what its desc names in quotes (the messages list shows the desc without it), else the desc itself.
     */
    public synchronized void send(String accountId, String type, String alias, String desc, JsonElement body, String from) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", type);
        msg.addProperty("alias", alias);
        msg.addProperty("from", from);
        msg.addProperty("to", accountId);
        msg.addProperty("id", ++lastId);
        msg.addProperty("generateTime", System.currentTimeMillis());
        if (desc != null) {
            msg.addProperty("desc", desc);
            if (type.equals("NOTICE") || type.equals("QUIET")) {
                java.util.regex.Matcher quoted = java.util.regex.Pattern.compile("\"([^\"]*)\"").matcher(desc);
                msg.addProperty("title", quoted.find() ? quoted.group(1) : desc);
            }
        }
        msg.add("body", body);
        try {
            if (client == null || !client.isConnected()) {
                client = new MqttClient(brokerUrl, "cloud-" + UUID.randomUUID(), new MemoryPersistence());
                MqttConnectOptions options = new MqttConnectOptions();
                options.setAutomaticReconnect(true);
                client.connect(options);
            }
            client.publish(topic(accountId), msg.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            System.err.println("push to " + brokerUrl + " failed: " + e);
        }
    }

    public synchronized void close() {
        try {
            if (client != null && client.isConnected()) {
                client.disconnect();
            }
        } catch (MqttException ignored) {
        }
        client = null;
    }
}
