/*
 * Checks that an MQTT push reaches the local database. With a login bean in UserSession,
 * MqttClientManager subscribes. A separate Paho client then publishes a DATA message on the
 * account's topic, and the app must start MqttMessageService with that topic in the intent. The
 * test runs the service on the captured intent and reads the device state back by sensor id. The
 * second test drives the service directly with two messages, so a typeless message cannot stop the
 * next one. After each test the shared MQTT connection is dropped and the DatabaseManager
 * singleton is set back to null by reflection.
 */
package com.ralmelor.smarthome.services;

import android.content.Intent;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.db.DatabaseManager;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import app.mqtt.MqttClientManager;
import smarthome.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A push on the account's topic reaches MqttMessageService through MqttClientManager and is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MqttPushTest {

    @BeforeClass
    public static void startBroker() throws Exception {
        // Runs once for the whole class, before any test.
        Stubs.start();
    }

    @After
    public void tearDown() throws Exception {
        // MqttClientManager is reached through getInstance, so one client outlives a test;
        // disconnecting keeps its subscription from carrying into the next.
        MqttClientManager.getInstance().disconnect();
        // Clearing the private static field keeps the next test from seeing the DatabaseManager
        // held from this one.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void pushedDeviceStateIsStored() throws Exception {
        DaoLoginBean login = new DaoLoginBean();
        login.setAccountId("acc-push");
        // The account id matches the topic smarthome/acc-push that the test publishes on and later
        // asserts.
        UserSession.setLoginBean(login);
        MqttClientManager.getInstance().subscribeOrReconnect();

        // Sensor 41 with value 01 and generateTime 5 are the values read back from the database at
        // the end.
        String msg = "{\"type\":\"DATA\",\"alias\":\"\",\"generateTime\":5,"
                + "\"body\":{\"sensorId\":\"41\",\"containerId\":\"9\",\"jsonData\":{\"value\":\"01\"}}}";
        MqttClient publisher = new MqttClient(System.getProperty("smarthome.mqtt"), MqttClient.generateClientId(),
                new MemoryPersistence());
        publisher.connect();
        Intent started = null;
        // published until the subscription is in place
        for (int i = 0; i < 50 && started == null; i++) {
            // The message is sent with QoS 1 and is not retained, so one sent before the
            // subscription exists is lost. The loop allows 50 tries of 200 ms, about ten seconds
            // in all.
            publisher.publish("smarthome/acc-push", msg.getBytes("UTF-8"), 1, false);
            Thread.sleep(200);
            // Robolectric records each startService call, and the first one recorded ends the
            // loop.
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        publisher.disconnect();
        // Null here means no service was started within the fifty tries.
        assertNotNull(started);
        assertEquals("smarthome/acc-push", started.getStringExtra(MqttMessageService.EXTRA_TOPIC));

        // The started intent was only recorded, not run, so the service is created here and handed
        // the intent on the test thread.
        Robolectric.setupService(MqttMessageService.class).onHandleIntent(started);
        DaoDeviceStateBean state = DatabaseManager.getInstance().getDeviceStateBeanDao().load("41");
        assertEquals("01", state.getJsonDataValue());
        assertEquals(5, state.getGenerateTime());
    }

    @Test
    public void aPushWithoutATypeIsSkippedAndTheNextIsStored() throws Exception {
        // No MQTT is involved here; both messages go in through EXTRA_MSG and are handled in order
        // on the same service instance.
        MqttMessageService service = Robolectric.setupService(MqttMessageService.class);
        // This message has no type field; the test passes only if handling it leaves the next
        // message free to be stored.
        service.onHandleIntent(new Intent().putExtra(MqttMessageService.EXTRA_MSG, "{\"alias\":\"\",\"generateTime\":6}"));
        service.onHandleIntent(new Intent().putExtra(MqttMessageService.EXTRA_MSG, "{\"type\":\"DATA\",\"alias\":\"\","
                + "\"generateTime\":7,\"body\":{\"sensorId\":\"42\",\"containerId\":\"9\",\"jsonData\":{\"value\":\"02\"}}}"));
        // Only sensor 42 from the second message is read, since the first message names no sensor.
        assertEquals("02", DatabaseManager.getInstance().getDeviceStateBeanDao().load("42").getJsonDataValue());
    }
}
