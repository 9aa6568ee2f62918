// Stand-in for the YunBa push SDK's YunBaManager (io.yunba.android.manager), which no registry serves.
// Only the broadcast action and extra names that CustomerYunBaReceiver reads; no push connection is made.
package io.yunba.android.manager;

public class YunBaManager {
    /** Action of the broadcast that carries a received push message. */
    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    /** Extra holding the message text. */
    public static final String MQTT_MSG = "message";
}
