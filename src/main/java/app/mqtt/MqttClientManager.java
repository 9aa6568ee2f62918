/*
 * Keeps one app-wide Paho asynchronous client subscribed to the signed-in account's topic and
 * forwards every incoming message to a service. subscribeOrReconnect either moves an open
 * connection to the current account's topic or starts a connection. In the second case it leaves
 * the subscribe to connectComplete, which also runs after each automatic reconnect. disconnect
 * destroys the client and forgets the topic. subscribeOrReconnect, disconnect and connectComplete
 * all lock the manager, so client and topic change together.
 */
package app.mqtt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.UserSession;
import com.ralmelor.smarthome.services.MqttMessageService;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.Charset;

import app.util.Logger;

/**
 * MQTT推送连接：订阅当前账号的主题 smarthome/&lt;accountId&gt;，每条消息交给MqttMessageService处理。
 * 服务器地址取系统属性 smarthome.mqtt，默认 tcp://127.0.0.1:1883
 */
public class MqttClientManager {
    private static final String TOPIC_PREFIX = "smarthome/";

    private static MqttClientManager instance;

    private MqttAsyncClient client;
    /**
     * Topic the manager wants to be subscribed to. It is set before connecting so that
     * connectComplete can subscribe once the connection is up.
     */
    private String topic;

    public static synchronized MqttClientManager getInstance() {
        if (instance == null) {
            instance = new MqttClientManager();
        }
        return instance;
    }

    /**
     * 已连接时改订当前账号的主题，未连接时重新连接（连接成功后订阅）
     */
    public synchronized void subscribeOrReconnect() {
        String accountId = UserSession.getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        String newTopic = TOPIC_PREFIX + accountId;
        try {
            if (client != null && client.isConnected()) {
                // The same account as before means no change. For a new account, the old topic is
                // dropped before the new one is subscribed.
                if (!newTopic.equals(topic)) {
                    if (topic != null) {
                        client.unsubscribe(topic);
                    }
                    topic = newTopic;
                    client.subscribe(topic, 1);
                }
                return;
            }
            topic = newTopic;
            if (client == null) {
                // Built only once and reused by later calls. It uses a random client id and
                // in-memory persistence, so unacknowledged messages live only in this process.
                client = new MqttAsyncClient(System.getProperty("smarthome.mqtt", "tcp://127.0.0.1:1883"),
                        MqttAsyncClient.generateClientId(), new MemoryPersistence());
                client.setCallback(new MessageCallback());
            }
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            // connect returns at once, and subscribing is left to connectComplete, so the success
            // callback has nothing to do.
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Logger.error("mqtt connect failed: " + exception);
                }
            });
        } catch (MqttException e) {
            // Any MqttException here is only logged. The next call to subscribeOrReconnect tries
            // to connect again.
            Logger.error("mqtt: " + e);
        }
    }

    /** 退出登录时断开，不再接收推送 */
    public synchronized void disconnect() {
        if (client != null) {
            try {
                // Each step catches and logs its own failure, so close still runs when the forced
                // disconnect fails.
                client.disconnectForcibly();
            } catch (MqttException e) {
                Logger.error("mqtt: " + e);
            }
            try {
                client.close();
            } catch (MqttException e) {
                Logger.error("mqtt: " + e);
            }
            // With client null, a late connectComplete from the old client does nothing, and the
            // next subscribeOrReconnect builds a new client.
            client = null;
        }
        topic = null;
    }

    private class MessageCallback implements MqttCallbackExtended {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // cleanSession：每次连上（包括自动重连）都要重新订阅
            synchronized (MqttClientManager.this) {
                try {
                    // Reads client and topic under the manager lock, so a topic switched while
                    // reconnecting is the one that gets subscribed.
                    if (client != null && topic != null) {
                        client.subscribe(topic, 1);
                    }
                } catch (MqttException e) {
                    Logger.error("mqtt subscribe: " + e);
                }
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            Logger.warn("mqtt connection lost: " + cause);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            Context context = BaseApplication.getInstance();
            // Runs on the library's callback thread. Each message is decoded as UTF-8 and passed
            // with its topic to MqttMessageService through startService.
            Intent intent = new Intent(context, MqttMessageService.class);
            intent.putExtra(MqttMessageService.EXTRA_TOPIC, topic);
            intent.putExtra(MqttMessageService.EXTRA_MSG, new String(message.getPayload(), Charset.forName("UTF-8")));
            context.startService(intent);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }
}
