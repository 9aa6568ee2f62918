/*
 * Receives the outcome of one WifiConnector run as a ConnectResult.
 */
package cn;

public interface ConnectListener {
    void onResult(ConnectResult result);
}
