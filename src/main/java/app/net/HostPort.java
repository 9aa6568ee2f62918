/*
 * Holds a host name and port number as two mutable public fields.
 */
package app.net;

public class HostPort {
    public String host;
    public int port;

    public HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
