// Stands in for a Wi-Fi device in pairing mode, on its own hotspot (192.168.4.1:1200 in the app): takes the
// Wi-Fi settings WiFiScanDeviceActivity sends ("ssid=..&pwd=..&accountid=..") over TCP, keeps them and answers
// with its identity "sn=<deviceSn>&vcode=<vendor>&pcode=<product>"; it then joins that network and reports to
// the cloud for that account (Stubs wires onSettings to CloudServer.joined).
package smarthome.lan;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class HotspotStub extends Thread {

    private final ServerSocket server;
    private final String identity;
    /** The Wi-Fi settings last received: ssid, pwd, accountid. */
    public final Map<String, String> settings = new LinkedHashMap<>();
    /** Told the settings once they arrive (the device then joins that network). */
    public Consumer<Map<String, String>> onSettings;

    public final String deviceSn, vendorCode, productCode;

    public HotspotStub(int port, String deviceSn, String vendorCode, String productCode) throws IOException {
        super("hotspot-stub");
        this.deviceSn = deviceSn;
        this.vendorCode = vendorCode;
        this.productCode = productCode;
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        identity = "sn=" + deviceSn + "&vcode=" + vendorCode + "&pcode=" + productCode;
        setDaemon(true);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                InputStream in = client.getInputStream();
                byte[] buffer = new byte[256];
                int size;
                while ((size = in.read(buffer)) > 0) {
                    String message = new String(buffer, 0, size, StandardCharsets.UTF_8);
                    if (!message.contains("ssid=")) {
                        continue;
                    }
                    synchronized (settings) {
                        for (String pair : message.split("&")) {
                            String[] kv = pair.split("=", 2);
                            settings.put(kv[0], kv.length > 1 ? kv[1] : "");
                        }
                    }
                    if (onSettings != null) {
                        onSettings.accept(settings);
                    }
                    client.getOutputStream().write(identity.getBytes(StandardCharsets.UTF_8));
                    client.getOutputStream().flush();
                }
            } catch (IOException e) {
                if (server.isClosed()) {
                    break;
                }
            }
        }
    }

    public void close() throws IOException {
        server.close();
    }
}
