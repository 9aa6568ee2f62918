// Stands in for a gateway (main device) on the local network: answers UdpDeviceScanner's "discoverySN" broadcast
// with its identity "VCODE=<vendor>&PCODE=<product>&MAC=<mac>", sent back to the asking address and port.
package smarthome.lan;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Listens only on the loopback address, so it hears no real network broadcasts. Any other packet
 * gets no reply, and any receive or send error ends the thread.
 */
public class GatewayStub extends Thread {

    private final DatagramSocket socket;
    private final String identity;

    public GatewayStub(int port, String vendorCode, String productCode, String mac) throws IOException {
        super("gateway-stub");
        socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
        identity = "VCODE=" + vendorCode + "&PCODE=" + productCode + "&MAC=" + mac;
        setDaemon(true);
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                if (new String(request.getData(), 0, request.getLength(), StandardCharsets.UTF_8).equals("discoverySN")) {
                    byte[] reply = identity.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (IOException e) {
                break;
            }
        }
    }

    public void close() {
        socket.close();
    }
}
