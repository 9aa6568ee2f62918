package cn;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Broadcasts the router's Wi-Fi settings ("ssid=..&" + the payload) to devices waiting for
 * configuration on the LAN, once a second, until stopped or the given number of rounds is sent.
 */
public class WifiConnector {
    private final String ssid;
    private final String routerIp;
    private final String payload;
    private final boolean hidden;
    private ConnectListener listener;
    private volatile boolean running;

    public WifiConnector(String ssid, String routerIp, String payload, boolean hidden, Context context) {
        this.ssid = ssid;
        this.routerIp = routerIp;
        this.payload = payload;
        this.hidden = hidden;
    }

    public void setListener(ConnectListener listener) {
        this.listener = listener;
    }

    /** Sends the settings `rounds` times (at least once) on a background thread. */
    public void connect(final int rounds) {
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int sent = 0;
                byte[] data = ("ssid=" + ssid + "&hidden=" + hidden + "&router=" + routerIp + "&" + payload).getBytes();
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.setBroadcast(true);
                    InetAddress address = InetAddress.getByName(System.getProperty("smarthome.udp.host", "255.255.255.255"));
                    while (running && sent < Math.max(1, rounds)) {
                        socket.send(new DatagramPacket(data, data.length, address, Integer.getInteger("smarthome.udp.port", 5000)));
                        sent++;
                        Thread.sleep(1000);
                    }
                } catch (Exception ignored) {
                }
                running = false;
                if (listener != null) {
                    listener.onResult(new ConnectResult(sent > 0, sent));
                }
            }
        }).start();
    }

    public void stopConnect() {
        running = false;
    }
}
