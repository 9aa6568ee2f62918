// Starts the stand-ins on this machine, for the tests and the start command: mosquitto (the MQTT broker, a
// process), the cloud stand-in, a gateway answering UDP discovery and a Wi-Fi device on its "hotspot", each on
// a port that it names in the system properties the app reads (smarthome.cloud, smarthome.mqtt,
// smarthome.udp.host/port, smarthome.hotspot.host/port). The cloud and the broker keep the port their property
// (or the app's default, 8780 and 1883) names while it is free, so an ApiUrls loaded before start() still points
// at them; otherwise they take a free port. Call start() before any app class is used.
package smarthome;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import smarthome.cloud.CloudServer;
import smarthome.lan.GatewayStub;
import smarthome.lan.HotspotStub;

public class Stubs {

    public static CloudServer cloud;
    public static GatewayStub gateway;
    public static HotspotStub hotspot;
    private static Process broker;
    private static String cloudUrl, mqttUrl;

    public static synchronized void start() throws IOException {
        com.videogo.openapi.OpenApiServer.start();
        if (cloud != null) {
            // another test sandbox (its own copy of this class) may have pointed the settings at its stand-ins
            point();
            return;
        }
        int mqttPort = port("smarthome.mqtt", 1883);
        broker = new ProcessBuilder(System.getProperty("smarthome.mosquitto", "/usr/sbin/mosquitto"), "-p", String.valueOf(mqttPort))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        waitFor(mqttPort);
        String mqtt = "tcp://127.0.0.1:" + mqttPort;
        int cloudPort = port("smarthome.cloud", 8780);
        cloud = new CloudServer(mqtt).start(cloudPort);
        JsonObject main = product(true);
        gateway = new GatewayStub(0, text(main, "vendorCode"), text(main, "productCode"), "5CCF7F000001");
        gateway.start();
        JsonObject wifi = product(false);
        hotspot = new HotspotStub(0, "5CCF7F000002", text(wifi, "vendorCode"), text(wifi, "productCode"));
        hotspot.onSettings = settings -> {
            JsonObject scanned = new JsonObject();
            scanned.addProperty("vendorId", hotspot.vendorCode);
            scanned.addProperty("productId", hotspot.productCode);
            scanned.addProperty("deviceSn", hotspot.deviceSn);
            scanned.addProperty("macAddress", hotspot.deviceSn);
            cloud.joined(settings.get("accountid"), scanned);
        };
        hotspot.start();
        cloudUrl = "http://127.0.0.1:" + cloudPort;
        mqttUrl = mqtt;
        point();
        Runtime.getRuntime().addShutdownHook(new Thread(Stubs::stop));
    }

    private static void point() {
        System.setProperty("smarthome.cloud", cloudUrl);
        System.setProperty("smarthome.mqtt", mqttUrl);
        System.setProperty("smarthome.udp.host", "127.0.0.1");
        System.setProperty("smarthome.udp.port", String.valueOf(gateway.getPort()));
        System.setProperty("smarthome.hotspot.host", "127.0.0.1");
        System.setProperty("smarthome.hotspot.port", String.valueOf(hotspot.getPort()));
    }

    public static synchronized void stop() {
        if (cloud != null) {
            cloud.stop();
            gateway.close();
            try {
                hotspot.close();
            } catch (IOException ignored) {
            }
            broker.destroy();
            cloud = null;
        }
    }

    /** The first product of the catalogue that is a main device (parent "0"), or else a Wi-Fi device. */
    private static JsonObject product(boolean main) {
        JsonObject catalogue = cloud.catalogue();
        if (catalogue.has("deviceList")) {
            for (JsonElement item : catalogue.getAsJsonArray("deviceList")) {
                JsonObject product = item.getAsJsonObject();
                if (main ? "0".equals(text(product, "parentId")) : text(product, "protocol").startsWith("WIFI")) {
                    return product;
                }
            }
        }
        return new JsonObject();
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsString() : "";
    }

    /** The port in the URL of a property (or the default) while it is free, else a free one. */
    private static int port(String property, int fallback) throws IOException {
        String url = System.getProperty(property);
        int port = url == null ? fallback : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
        try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
            return port;
        } catch (IOException busy) {
            return freePort();
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void waitFor(int port) throws IOException {
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 100);
                return;
            } catch (IOException e) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException interrupted) {
                    break;
                }
            }
        }
        throw new IOException("mosquitto did not start on port " + port);
    }

    public static void main(String[] args) throws Exception {
        start();
        for (String name : new String[]{"smarthome.cloud", "smarthome.mqtt", "smarthome.udp.port", "smarthome.hotspot.port"}) {
            System.out.println(name + "=" + System.getProperty(name));
        }
        Thread.currentThread().join();
    }
}
