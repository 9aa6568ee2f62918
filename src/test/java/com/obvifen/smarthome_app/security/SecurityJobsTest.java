/*
 * Drives the security features end to end. Each test logs a new account in against the cloud
 * service that Stubs starts, adds devices, opens the real activities with Robolectric and taps
 * through them, then checks both the screens and the cloud's answers. The static helpers carry the
 * shared mechanics: call turns HttpHelper's callback API into a blocking call by pumping the main
 * looper, until polls a condition while advancing looper time, and deliverPush hands queued
 * service intents to MqttMessageService by hand. login stores the token and database key in
 * PrefsManager and the login bean in UserSession before it adds the room the other steps use.
 */
package com.obvifen.smarthome_app.security;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Dialog;
import android.widget.ListView;
import com.obvifen.smarthome_app.activities.pays.PayBuyActivity;
import com.obvifen.smarthome_app.activities.pays.PayCardsActivity;
import com.obvifen.smarthome_app.activities.security.AlarmContactListActivity;
import com.obvifen.smarthome_app.activities.security.MagnetometerSensorActivity;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.activities.security.AlarmContactsActivity;
import com.obvifen.smarthome_app.activities.security.SecuritySettingsActivity;
import com.obvifen.smarthome_app.activities.security.SecurityTimerActivity;
import com.obvifen.smarthome_app.activities.security.VerifyContactActivity;
import com.obvifen.smarthome_app.adapters.security_adapter.AlarmContactListAdapter;
import com.obvifen.smarthome_app.model.SecurityConfigBean;
import com.obvifen.smarthome_app.model.SecurityContact;
import com.obvifen.smarthome_app.widgets.wheel.LoopView;
import org.robolectric.shadows.ShadowDialog;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.Arrays;
import static org.junit.Assert.assertFalse;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.FreshProcess;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.MainActivity;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.model.SecurityStatusBean;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.ralmelor.smarthome.services.MqttMessageService;

import app.mqtt.MqttClientManager;
import app.util.ScreenUtils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import com.google.gson.reflect.TypeToken;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import smarthome.Finger;
import smarthome.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Security jobs through the real screens, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Before
    @After
    public void reset() throws Exception {
        // Runs both before and after every test; idling first lets work still posted on the main
        // looper run before FreshProcess.reset rather than after it.
        shadowOf(Looper.getMainLooper()).idle();
        FreshProcess.reset();
    }

    /**
     * Blocking form for beans that need no explicit list type; it passes a null listType.
     */
    public static <T> List<T> call(String method, String url, Map<String, String> params, Class<T> type) throws InterruptedException {
        return call(method, url, params, type, null);
    }

    static <T> List<T> call(String method, String url, Map<String, String> params, Class<T> type, Type listType) throws InterruptedException {
        // The one-slot array and the latch let the anonymous callback hand its list back to this
        // thread; result[0] stays null when onFailure fires or the wait runs out.
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        // The last constructor flag is true for every type but String, the type the check-code
        // request in login asks for.
        JsonCallback<T> callback = new JsonCallback<T>(RuntimeEnvironment.getApplication(), type, listType, type != String.class) {
            @Override
            public void onSuccess(List<T> data) {
                result[0] = data;
                done.countDown();
            }

            @Override
            public void onFailure(String message, Call call, Throwable e) {
                done.countDown();
            }
        };
        // Any method other than exactly "GET", including a lowercase "get", goes out as a POST.
        if (method.equals("GET")) {
            HttpHelper.getInstance().get(url, params, callback);
        } else {
            HttpHelper.getInstance().post(url, params, callback);
        }
        // Up to 200 waits of 50 ms, about 10 s, idling the main looper after each in case the
        // callback is delivered there; the loop ends early once the latch is counted down.
        for (int i = 0; i < 200 && done.getCount() > 0; i++) {
            done.await(50, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The unchecked cast holds because result[0] is only ever set to the list handed to
        // onSuccess; callers that chain get(0) fail with a NullPointerException after a failure or
        // a timeout.
        @SuppressWarnings("unchecked") List<T> data = (List<T>) result[0];
        return data;
    }

    /**
     * Arguments alternate key and value, so params("a", "1", "b", "2") gives {a=1, b=2}; an odd
     * count throws ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its
     * last value.
     */
    public static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A new account with a room, logged in on the app's side. */
    public static DaoRoomBean login(String phone) throws InterruptedException {
        // The stored token is emptied, so the check-code and register requests run while it is
        // still empty.
        PrefsManager.getInstance().setToken("").commit();
        // Requests a check code for the phone; register then sends the code that Stubs.cloud
        // reports for that same phone.
        call("POST", ApiUrls.VERIFY_CODE_URL, params("phone", phone, "signin", "true"), String.class);
        DaoLoginBean login = call("POST", ApiUrls.REGISTER_URL, params("phone", phone, "password", "e14fcd72fc01736928c70c08a0328de5",
                "checkCode", Stubs.cloud.checkCode(phone)), DaoLoginBean.class).get(0);
        // The account's api key becomes the token and its account id the database key, both
        // committed before the room request; subscribe later builds its topic from
        // UserSession.getAccountId.
        PrefsManager.getInstance().setToken(login.getApiKey()).setDbKey(login.getAccountId()).commit();
        UserSession.setLoginBean(login);
        // Each account gets a single room named Hall, whose id addDevice uses.
        return call("POST", ApiUrls.ROOM_ADD, params("containerName", "Hall"), DaoRoomBean.class).get(0);
    }

    /** Adds a device of the product to the room and keeps it as the app does after a sync. */
    static DaoRoomDeviceBean addDevice(DaoRoomBean room, String productCode, String sn) throws InterruptedException {
        // The vendor code is always RM01, and the device name is its serial. The answer goes into
        // the local device table with insertOrReplace, so adding the same container id again
        // overwrites the row instead of doubling it.
        DaoRoomDeviceBean device = call("POST", ApiUrls.ADD_DEVICE_URL, params("deviceSn", sn, "deviceName", sn,
                "roomId", room.getContainerIdStr(), "vendorCode", "RM01", "productCode", productCode), DaoRoomDeviceBean.class).get(0);
        DatabaseManager.getInstance().getRoomDeviceBeanDao().insertOrReplace(device);
        return device;
    }

    static String sensorOf(DaoRoomDeviceBean device, String sensorSn) throws InterruptedException {
        // Reads the device's container from the cloud and returns the id of the sensor whose
        // serial matches; a miss fails the test with an AssertionError naming the serial.
        RoomContainerBean info = call("GET", ApiUrls.CONTAINER_INFO, params("containerId", device.getContainerIdStr()),
                RoomContainerBean.class).get(0);
        for (DaoSensorBean sensor : info.getSensorList()) {
            if (sensor.getSensorSn().equals(sensorSn)) {
                return sensor.getSensorId();
            }
        }
        throw new AssertionError("no sensor " + sensorSn);
    }

    /** Runs the main looper (answers and animations meanwhile) until done says so. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, each moving the looper clock 50 ms and sleeping 20 ms so network
        // threads can answer. The final assertTrue checks the condition once more, so a condition
        // that turns true only on that last check still passes.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks, then lets the main looper run: ButterKnife re-enables clicks from a posted runnable. */
    public static void click(View view) {
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText puts the text in directly, with no key events, so only text watchers on the field
     * see the change.
     */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Hands the MQTT pushes to the app's service, as the MQTT client does, until one holding text has come;
     * returns the other services the app started meanwhile.
     */
    public static List<Intent> deliverPush(String text) throws InterruptedException {
        // Intents for services other than MqttMessageService are set aside in order and returned,
        // never run.
        List<Intent> started = new ArrayList<>();
        // Up to 100 rounds with 50 ms sleeps, about 5 s, for the push to come from the broker.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent push;
            // Drains Robolectric's queue of started services; each MqttMessageService intent is
            // run synchronously through handleIntent in place of the service's worker thread.
            while ((push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (!MqttMessageService.class.getName().equals(push.getComponent().getClassName())) {
                    started.add(push);
                    continue;
                }
                Robolectric.buildIntentService(MqttMessageService.class, push).handleIntent();
                shadowOf(Looper.getMainLooper()).idle();
                // Matching is a substring test on the message extra, so a serial or "ALARM"
                // matches anywhere in the payload; pushes handled before the match are dropped.
                if (push.getStringExtra(MqttMessageService.EXTRA_MSG).contains(text)) {
                    // Services that the matching push started are collected before returning.
                    while ((push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                        started.add(push);
                    }
                    return started;
                }
            }
            Thread.sleep(50);
        }
        // Reached when no matching push has come within the 100 rounds.
        throw new AssertionError("no push " + text);
    }

    /** Subscribes the app to the account's pushes, as a login does, and returns once a probe sent there has come. */
    public static void subscribe() throws Exception {
        // After the app subscribes, a separate probe client connects to the broker address in the
        // smarthome.mqtt system property.
        MqttClientManager.getInstance().subscribeOrReconnect();
        MqttClient probe = new MqttClient(System.getProperty("smarthome.mqtt"), MqttClient.generateClientId(), new MemoryPersistence());
        probe.connect();
        // Publishes "{}" to the account's topic every 100 ms, up to 50 times, and stops as soon as
        // the app has started any service, which shows its subscription receives messages.
        for (int i = 0; i < 50 && shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() == null; i++) {
            probe.publish("smarthome/" + UserSession.getAccountId(), "{}".getBytes("UTF-8"), 1, false);
            Thread.sleep(100);
        }
        // The pause and then the clear remove the probe's service intents, so deliverPush sees
        // only pushes sent after this point.
        probe.disconnect();
        Thread.sleep(200);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checks that the intent the app started targets this activity, so a wrong navigation
        // fails here instead of the screen being built anyway.
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static SecurityStatusBean status() throws InterruptedException {
        // Security status of the logged-in account, read straight from the cloud.
        return call("GET", ApiUrls.SECURITY_STATUS, params(), SecurityStatusBean.class).get(0);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Arm, a door opens, the alarm shows (red dot, notification, log), acknowledge, disarm. */
    @Test
    public void anAlarmIsRaisedSeenAcknowledgedAndDisarmed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DaoRoomDeviceBean door = addDevice(login("13900000045"), "MG100", "MG-45");
        String doorSensor = sensorOf(door, "0105000002");
        // The subscription is made before any step that makes the cloud push to the account.
        subscribe();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        click(main.findViewById(R.id.btn_security));
        // Opening the security tab marks the door as defenced in the local table; the condition
        // reloads the row each round.
        until(() -> DatabaseManager.getInstance().getRoomDeviceBeanDao().load(door.getContainerId()).getDefenced());
        // the door's row reads its sensor's state, as an online device does
        until(() -> textShown(main.getWindow().getDecorView(), "Door closed"));
        // The tab's first status answer (disarmed) puts the log icon up; arming before it would be undone by it.
        until(() -> ((TextView) main.findViewById(R.id.actv_security_log)).getCompoundDrawables()[0] != null);
        // Arming is tapped only after the tab's first status answer, and both the shown state and
        // the cloud status code must change.
        click(main.findViewById(R.id.aciv_security_switch));
        until(() -> app.getString(R.string.security_open).equals(text(main, R.id.actv_security_state)));
        assertEquals("正常", status().statusCode);

        // The app leaves the security tab before the door sensor is set to 01, the value the
        // sensor-screen test shows as Door open, so the alarm push lands while another tab is
        // showing.
        click(main.findViewById(R.id.btn_room));
        Stubs.cloud.sense(doorSensor, "01");
        deliverPush("ALARM");
        // The red dot and exactly one notification appear away from the tab, and going back to the
        // security tab removes the dot.
        assertNotNull(main.findViewById(R.id.red_point));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        click(main.findViewById(R.id.btn_security));
        assertNull(main.findViewById(R.id.red_point));
        until(() -> app.getString(R.string.security_alarm).equals(text(main, R.id.actv_security_state)));

        click(main.findViewById(R.id.actv_security_log));
        // The log screen is built from the intent MainActivity started and must list at least one
        // group.
        Activity log = open(com.obvifen.smarthome_app.activities.SecurityLogActivity.class, shadowOf(main).getNextStartedActivity());
        until(() -> ((ExpandableListView) log.findViewById(R.id.list)).getExpandableListAdapter().getGroupCount() > 0);

        // A toggle while in alarm returns the state to armed and clears the newest alarm at the
        // cloud, which is the acknowledge step; the second toggle disarms.
        click(main.findViewById(R.id.aciv_security_switch));
        until(() -> app.getString(R.string.security_open).equals(text(main, R.id.actv_security_state)));
        // status declares InterruptedException, which a BooleanSupplier cannot throw, so it is
        // wrapped in a RuntimeException.
        until(() -> {
            try {
                return status().newestAlarm == null;
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        click(main.findViewById(R.id.aciv_security_switch));
        until(() -> app.getString(R.string.security_close).equals(text(main, R.id.actv_security_state)));
        assertEquals("禁用", status().statusCode);
    }

    /** A door sensor's screen lists its logged events and adds the one it is pushed. */
    @Test
    public void aSensorScreenShowsItsEvents() throws Exception {
        DaoRoomDeviceBean door = addDevice(login("13900000046"), "MG100", "MG-46");
        String doorSensor = sensorOf(door, "0105000002");
        // The sensor is set to 00 before the screen opens, so one logged event is there at the
        // start.
        Stubs.cloud.sense(doorSensor, "00");
        RoomContainerBean container = call("GET", ApiUrls.CONTAINER_INFO, params("containerId", door.getContainerIdStr()),
                RoomContainerBean.class).get(0);
        // saveContainer is given the container with its first device, and the screen gets both the
        // device and the result as extras.
        DaoContainerInfoBean info = DeviceDbHelper.saveContainer(container, container.getDeviceList().get(0));
        subscribe();
        MagnetometerSensorActivity screen = Robolectric.buildActivity(MagnetometerSensorActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), MagnetometerSensorActivity.class).putExtra("device", door).putExtra("deviceInfo", info))
                .setup().visible().get();
        ExpandableListView logs = (ExpandableListView) screen.findViewById(R.id.id_security_list_c);
        // One group holding one child: the single 00 event, shown as Door closed.
        until(() -> logs.getExpandableListAdapter().getGroupCount() == 1 && logs.getExpandableListAdapter().getChildrenCount(0) == 1);
        until(() -> textShown(logs, "Door closed"));

        // Setting 01 and delivering the push that names the sensor adds a second child to the same
        // group, shown as Door open.
        Stubs.cloud.sense(doorSensor, "01");
        deliverPush(doorSensor);
        until(() -> logs.getExpandableListAdapter().getChildrenCount(0) == 2);
        until(() -> textShown(logs, "Door open"));
    }

    /** The settings screen as the security tab opens it, with the devices that raise alarms. */
    private static SecuritySettingsActivity openSettings(DaoRoomDeviceBean... devices) {
        // Copied into an ArrayList so putExtra can carry it as Serializable.
        ArrayList<DaoRoomDeviceBean> list = new ArrayList<>(Arrays.asList(devices));
        return Robolectric.buildActivity(SecuritySettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SecuritySettingsActivity.class).putExtra("childDeviceChildList", list)).setup().visible().get();
    }

    /** Picks a time on the bottom dialog's wheels and confirms it. */
    private static void pickTime(int hour, int minute) {
        // The latest dialog is taken to be the time picker; setInitPosition sets each wheel's
        // position before the confirm button is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LoopView<?>) dialog.findViewById(R.id.time_wheel_hour)).setInitPosition(hour);
        ((LoopView<?>) dialog.findViewById(R.id.time_wheel_min)).setInitPosition(minute);
        click(dialog.findViewById(R.id.btn_confirm));
    }

    /** A timed arming window on Monday and Tuesday is saved at the cloud and shown again. */
    @Test
    public void aTimedArmingWindowIsSavedAndKept() throws Exception {
        DaoRoomDeviceBean door = addDevice(login("13900000048"), "MG100", "MG-48");
        SecuritySettingsActivity settings = openSettings(door);
        // The config has come when its empty notice count offers the pay cards.
        until(() -> ShadowDialog.getLatestDialog() instanceof ButtonPanelDialog);
        // The pay-card dialog is dismissed so that the later ShadowDialog lookups in pickTime find
        // the timer's dialogs.
        ShadowDialog.getLatestDialog().dismiss();
        until(() -> settings.findViewById(R.id.add_security_time).getVisibility() == View.VISIBLE);

        click(settings.findViewById(R.id.add_security_time));
        // The timer screen is started for a result, and its intent is kept so the result can be
        // handed back to settings by hand.
        Intent asked = shadowOf(settings).getNextStartedActivityForResult().intent;
        SecurityTimerActivity timer = open(SecurityTimerActivity.class, asked);
        click(timer.findViewById(R.id.lly_start_time));
        pickTime(22, 30);
        click(timer.findViewById(R.id.lly_end_time));
        pickTime(7, 0);
        RecyclerView days = (RecyclerView) timer.findViewById(R.id.clever_recycler_view_time);
        // Ticks the first day row of the timer's day list.
        click(days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_week_text_layout));
        // The top-right button saves. The timer must set RESULT_OK, and its result intent is
        // delivered to settings as the system would.
        click(timer.findViewById(R.id.base_top_right));
        assertEquals(Activity.RESULT_OK, shadowOf(timer).getResultCode());
        shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, shadowOf(timer).getResultIntent());

        // Polls the cloud config until it holds exactly one window whose start expression carries
        // minute 30 and hour 22 from the picked start time.
        until(() -> {
            try {
                SecurityConfigBean config = call("GET", ApiUrls.SECURITY_CONFIG, params("effectiveTimes", "true"), SecurityConfigBean.class).get(0);
                return config.effectiveTimes.size() == 1 && "0 30 22 ? * 2 *".equals(config.effectiveTimes.get(0).startTime);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // A second settings screen, built fresh, must show the saved window in its list.
        SecuritySettingsActivity again = openSettings(door);
        until(() -> ((ListView) again.findViewById(R.id.list)).getAdapter().getCount() == 2);
    }

    /** An alarm device unticked in the settings stays unticked when the app starts again. */
    @Test
    public void anUntickedAlarmDeviceStaysUntickedAfterARestart() throws Exception {
        DaoRoomBean room = login("13900000148");
        DaoRoomDeviceBean door = addDevice(room, "MG100", "MG-148");
        DaoRoomDeviceBean back = addDevice(room, "MG100", "MG-149");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        smarthome.Finger.tap(main.findViewById(R.id.btn_security));
        // After the security tab loads, the second door is marked defenced in the local table.
        until(() -> DatabaseManager.getInstance().getRoomDeviceBeanDao().load(back.getContainerId()).getDefenced());
        SecuritySettingsActivity settings = openSettings(door, back);
        until(() -> ShadowDialog.getLatestDialog() instanceof ButtonPanelDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // The alarm condition screen must list both devices; unticking the second row and saving
        // with the top-right button must finish it.
        smarthome.Finger.tap(settings.findViewById(R.id.alarm_condition));
        Activity select = Robolectric.buildActivity(com.obvifen.smarthome_app.activities.security.SelectAlarmConditionListActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().visible().get();
        ListView devices = (ListView) select.findViewById(R.id.list);
        until(() -> devices.getChildCount() == 2);
        smarthome.Finger.tap(devices.getChildAt(1).findViewById(R.id.checkbox));
        smarthome.Finger.tap(select.findViewById(R.id.base_top_right));
        until(select::isFinishing);

        // A new MainActivity plays the restart. After the tab's status answer and 500 ms more of
        // looper time, the first door must still be defenced locally and the second must not.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        smarthome.Finger.tap(again.findViewById(R.id.btn_security));
        // the tab's first status answer has come after its alarm device list
        until(() -> ((TextView) again.findViewById(R.id.actv_security_log)).getCompoundDrawables()[0] != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(DatabaseManager.getInstance().getRoomDeviceBeanDao().load(door.getContainerId()).getDefenced());
        assertFalse(DatabaseManager.getInstance().getRoomDeviceBeanDao().load(back.getContainerId()).getDefenced());
    }

    /** Adds a contact from the list screen: name and phone, then the check code the cloud sent (a wrong one first). */
    private static void addContact(AlarmContactListActivity contacts, String name, String phone) throws Exception {
        // Adding starts the add screen for a result and also starts another activity; that second
        // start is taken off the queue so later getNextStartedActivity calls see only new starts.
        click(contacts.findViewById(R.id.tv_add_contact));
        Intent askedContact = shadowOf(contacts).getNextStartedActivityForResult().intent;
        shadowOf(contacts).getNextStartedActivity();
        AlarmContactsActivity add = open(AlarmContactsActivity.class, askedContact);
        type(add, R.id.tv_security_contact_name, name);
        type(add, R.id.tv_security_contact_phone, phone);
        click(add.findViewById(R.id.tv_finish));
        final Intent[] verifyIntent = new Intent[1];
        // The verify screen starts once the add request answers; this polls up to 100 rounds, 5 s
        // of looper time, and open fails on a null intent if it never comes.
        for (int i = 0; i < 100 && verifyIntent[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            verifyIntent[0] = shadowOf(add).getNextStartedActivity();
        }
        VerifyContactActivity verify = open(VerifyContactActivity.class, verifyIntent[0]);
        String code = Stubs.cloud.checkCode(phone);
        assertNotNull(code);
        // The wrong code is 111111 when the real one is 000000, and 000000 otherwise. The warning
        // must show and the screen must stay open before the real code is typed.
        type(verify, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(verify.findViewById(R.id.tv_finish));
        until(() -> verify.findViewById(R.id.tv_warn).getVisibility() == View.VISIBLE);
        assertFalse(verify.isFinishing());
        type(verify, R.id.et_code, code);
        click(verify.findViewById(R.id.tv_finish));
        until(verify::isFinishing);
        // Results are handed back by hand, first from verify to add and then from add to the list,
        // because each activity here was built on its own.
        shadowOf(add).receiveResult(verifyIntent[0], shadowOf(verify).getResultCode(), null);
        assertTrue(add.isFinishing());
        shadowOf(contacts).receiveResult(askedContact, shadowOf(add).getResultCode(), null);
    }

    private static List<SecurityContact> cloudContacts() throws InterruptedException {
        // Security contacts at the cloud; the TypeToken gives Gson the List<SecurityContact> type
        // for the JSON array.
        return call("GET", ApiUrls.CONTACT_LIST, params("contactType", "安防"), SecurityContact.class,
                new TypeToken<List<SecurityContact>>() {
                }.getType());
    }

    /** Two contacts added with their check codes, reordered by dragging, and one deleted. */
    @Test
    public void alarmContactsAreAddedReorderedAndDeleted() throws Exception {
        DaoRoomDeviceBean door = addDevice(login("13900000049"), "MG100", "MG-49");
        SecuritySettingsActivity settings = openSettings(door);
        click(settings.findViewById(R.id.lly_security_contacts));
        AlarmContactListActivity contacts = open(AlarmContactListActivity.class, shadowOf(settings).getNextStartedActivity());
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.list_recycle);

        addContact(contacts, "Ann", "13700000491");
        until(() -> list.getAdapter().getItemCount() == 1);
        addContact(contacts, "Bob", "13700000492");
        until(() -> list.getAdapter().getItemCount() == 2);

        // Dropping the second contact on the first, as the drag manager does.
        WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), AlarmContactListAdapter.class).onMoveItem(1, 0);
        // Saving with the top-right button must store the dragged order at the cloud: 492 as order
        // 1 and 491 as order 2.
        click(contacts.findViewById(R.id.base_top_right));
        until(contacts::isFinishing);
        Map<String, String> order = new HashMap<>();
        for (SecurityContact contact : cloudContacts()) {
            order.put(contact.contactPhone, contact.contactOrder);
        }
        assertEquals("1", order.get("13700000492"));
        assertEquals("2", order.get("13700000491"));

        // A copy of the list screen's intent reopens it fresh, so the order must come back from
        // saved data.
        AlarmContactListActivity again = open(AlarmContactListActivity.class, new Intent(contacts.getIntent()));
        RecyclerView listAgain = (RecyclerView) again.findViewById(R.id.list_recycle);
        until(() -> listAgain.getChildCount() == 2);
        // the contacts come back in the saved order
        assertTrue(textShown(listAgain.getChildAt(0), "Bob"));
        // The row's delete button, once swiped open.
        again.onItemDelete(0);
        // The delete must remove the contact both from the list and at the cloud, leaving one on
        // each side.
        until(() -> listAgain.getAdapter().getItemCount() == 1);
        assertEquals(1, cloudContacts().size());
    }

    /** The service cards are listed; buying one with no wallet app leaves it unpaid. */
    @Test
    public void aServiceCardCannotBePaidWithoutAWallet() throws Exception {
        login("13900000050");
        // offerCard adds a card with these values at the cloud before the card screen loads.
        Stubs.cloud.offerCard("100 alarm messages", "10", "SMS", "2", 10.0);
        PayCardsActivity cards = Robolectric.buildActivity(PayCardsActivity.class).setup().visible().get();
        ListView list = (ListView) cards.findViewById(R.id.lv_pay_card);
        until(() -> list.getAdapter().getCount() > 0);
        // The card tested is the adapter's last row; its index is reduced by the first visible
        // position because getChildAt counts only rows that are laid out.
        View row = list.getChildAt(list.getAdapter().getCount() - 1 - list.getFirstVisiblePosition());
        click(row.findViewById(R.id.actv_item_buy));
        PayBuyActivity buy = open(PayBuyActivity.class, shadowOf(cards).getNextStartedActivityForResult().intent);
        // The extra activity start is taken off the queue and dropped.
        shadowOf(cards).getNextStartedActivity();

        // The first buy press, before any pay option is tapped, must show the un_install_wechat
        // toast and keep the screen open. The balance, stripped of all but digits and dots, stays
        // 0.
        click(buy.findViewById(R.id.actv_pay_buy));
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(buy.getString(R.string.un_install_wechat), ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        assertEquals(0.0, Double.parseDouble(((TextView) cards.findViewById(R.id.actv_pay_balance)).getText().toString().replaceAll("[^0-9.]", "")), 0);

        // Alipay: with no wallet app payV2 comes back, and the screen asks whether the user paid; the cloud says not.
        click(buy.findViewById(R.id.aciv_pay_ali));
        click(buy.findViewById(R.id.actv_pay_buy));
        until(() -> ShadowDialog.getLatestDialog() instanceof ButtonPanelDialog);
        // Taps the dialog button whose text is the payed string; the cloud then reports the order
        // unpaid, and the pay_fail toast shows.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), buy.getString(R.string.payed)));
        until(() -> buy.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(buy.isFinishing());
    }

    /** Whether a view under root shows the text. */
    static boolean textShown(View root, String text) {
        // isShown also needs every ancestor to be visible and the view to be attached, so a hidden
        // match counts as not shown.
        View found = withText(root, text);
        return found != null && found.isShown();
    }

    /**
     * Depth-first, children in order: returns the first TextView, buttons included, whose text
     * equals the string exactly, or null.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Phone alarms switched on with a contact and off again are off at the cloud too. */
    @Test
    public void phoneAlarmsSwitchedOnAndOffAgainAreOffAtTheCloud() throws Exception {
        DaoRoomDeviceBean door = addDevice(login("13900000147"), "MG100", "MG-147");
        SecuritySettingsActivity settings = openSettings(door);
        until(() -> ShadowDialog.getLatestDialog() instanceof ButtonPanelDialog);
        ShadowDialog.getLatestDialog().dismiss();
        click(settings.findViewById(R.id.lly_security_contacts));
        AlarmContactListActivity contacts = open(AlarmContactListActivity.class, shadowOf(settings).getNextStartedActivity());
        addContact(contacts, "Ann", "13700001471");
        until(() -> ((RecyclerView) contacts.findViewById(R.id.list_recycle)).getAdapter().getItemCount() == 1);

        // Turns phone alarms on and then off, each time polling the cloud config's phoneNotify
        // value as a string.
        click(settings.findViewById(R.id.switch_phone));
        until(() -> "true".equals(phoneNotify()));
        click(settings.findViewById(R.id.switch_phone));
        until(() -> "false".equals(phoneNotify()));
    }

    private static String phoneNotify() {
        try {
            // The checked exception is wrapped so this can be called inside until's
            // BooleanSupplier.
            return call("GET", ApiUrls.SECURITY_CONFIG, params("phoneNotify", "true"), SecurityConfigBean.class).get(0).phoneNotify;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A contact dragged to the top and deleted from its row's button is the one that goes. */
    @Test
    public void theContactDraggedToTheTopIsTheOneDeleted() throws Exception {
        DaoRoomDeviceBean door = addDevice(login("13900000249"), "MG100", "MG-249");
        SecuritySettingsActivity settings = openSettings(door);
        click(settings.findViewById(R.id.lly_security_contacts));
        AlarmContactListActivity contacts = open(AlarmContactListActivity.class, shadowOf(settings).getNextStartedActivity());
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.list_recycle);
        addContact(contacts, "Ann", "13700002491");
        until(() -> list.getAdapter().getItemCount() == 1);
        addContact(contacts, "Bob", "13700002492");
        until(() -> list.getAdapter().getItemCount() == 2);

        // Moves the second row onto the first in the wrapped adapter, then idles so the
        // RecyclerView lays out the new order before position 0 is read.
        WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), AlarmContactListAdapter.class).onMoveItem(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View top = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(textShown(top, "Bob"));
        // Swiped open, as the swipe manager leaves it, then its delete button.
        top.findViewById(R.id.container).setTranslationX(-ScreenUtils.dpToPx(80));
        // The delete must remove Bob, the top row, leaving only Ann's number at the cloud.
        click(top.findViewById(R.id.tv_delete));
        until(() -> list.getAdapter().getItemCount() == 1);
        List<SecurityContact> left = cloudContacts();
        assertEquals(1, left.size());
        assertEquals("13700002491", left.get(0).contactPhone);
    }
}
