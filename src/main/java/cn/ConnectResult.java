package cn;

/**
 * Outcome of one WifiConnector run: whether the settings went out, and how often.
 */
public class ConnectResult {
    public final boolean success;
    public final int sentCount;

    public ConnectResult(boolean success, int sentCount) {
        this.success = success;
        this.sentCount = sentCount;
    }
}
