/*
 * Runs the app's HTTP and MQTT code end to end after Stubs.start has run once for the class.
 * call() waits on a latch, so HttpHelper's asynchronous callback becomes a blocking result.
 * register() uses call() to get a check code and register, then saves the token and account id in
 * PrefsManager. The first test builds a room and a lamp, finds one sensor, and resends a command
 * until a push starts MqttMessageService. It then checks the state at the server, in the database
 * and as a StateBody on EventBus. The second test shows a wrong password fails with a message
 * while the right one logs in.
 */
package smarthome;

import android.app.Application;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.ralmelor.smarthome.services.MqttMessageService;

import app.mqtt.MqttClientManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's cloud calls and pushes against the stand-ins: a device command, its state push, a refused login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CloudPushTest {

    /** What a call through HttpHelper and JsonCallback gave: the data, or the failure message. */
    static class Answer<T> {
        /**
         * Null until onSuccess runs, so it stays null after a failure or a timeout.
         */
        List<T> data;
        /**
         * String.valueOf turns a null message into the text "null", so this is non-null whenever
         * onFailure ran.
         */
        String failure;
    }

    public static class StateEvents {
        /**
         * Every StateBody posted to the default EventBus while this object is registered, in the
         * order received.
         */
        final List<StateBody> seen = new ArrayList<>();

        @Subscribe
        public void on(StateBody state) {
            seen.add(state);
        }
    }

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @After
    public void tearDown() throws Exception {
        // The shared MQTT client is disconnected so its subscription does not carry into the next
        // test.
        MqttClientManager.getInstance().disconnect();
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        // The DatabaseManager singleton is set back to null so the next test does not see this
        // test's instance.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static <T> Answer<T> call(String method, String url, Map<String, String> params, Class<T> type, Type listType)
            throws InterruptedException {
        // The callback fills these fields on its own thread; countDown before await returns makes
        // those writes visible to the test thread.
        final Answer<T> answer = new Answer<>();
        final CountDownLatch done = new CountDownLatch(1);
        // The flag is false only for String calls, which the tests use when the response body is
        // not read as beans.
        JsonCallback<T> callback = new JsonCallback<T>(RuntimeEnvironment.getApplication(), type, listType, type != String.class) {
            @Override
            public void onSuccess(List<T> data) {
                answer.data = data;
                done.countDown();
            }

            @Override
            public void onFailure(String message, Call call, Throwable e) {
                answer.failure = String.valueOf(message);
                done.countDown();
            }
        };
        // Any method other than GET is sent as a POST.
        if (method.equals("GET")) {
            HttpHelper.getInstance().get(url, params, callback);
        } else {
            HttpHelper.getInstance().post(url, params, callback);
        }
        // The await result is ignored. After ten seconds with no callback, both fields come back
        // null, and a caller reading data.get(0) then throws NullPointerException.
        done.await(10, TimeUnit.SECONDS);
        return answer;
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Arguments are read as key, value pairs. An odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Registers a phone account with the check code the stand-in sent, and logs it in on the app's side. */
    private static DaoLoginBean register(String phone, String password) throws InterruptedException {
        // The stored token is emptied first, so the check-code and register requests are not made
        // with the previous account's token.
        PrefsManager.getInstance().setToken("").commit();
        call("POST", ApiUrls.VERIFY_CODE_URL, params("phone", phone, "signin", "true"), String.class, null);
        DaoLoginBean login = call("POST", ApiUrls.REGISTER_URL, params("phone", phone, "password", password,
                "checkCode", Stubs.cloud.checkCode(phone)), DaoLoginBean.class, null).data.get(0);
        // The API key becomes the token and the account id the db key before UserSession is given
        // the bean.
        PrefsManager.getInstance().setToken(login.getApiKey()).setDbKey(login.getAccountId()).commit();
        UserSession.setLoginBean(login);
        return login;
    }

    @Test
    public void deviceCommandChangesTheDeviceAndItsStateIsPushed() throws Exception {
        register("13800000001", "e14fcd72fc01736928c70c08a0328de5");
        // Each add call returns the created bean as the first list entry, and its container id
        // feeds the next call.
        DaoRoomBean room = call("POST", ApiUrls.ROOM_ADD, params("containerName", "Living room"), DaoRoomBean.class, null).data.get(0);
        DaoRoomDeviceBean lamp = call("POST", ApiUrls.ADD_DEVICE_URL, params("deviceSn", "LS-1", "deviceName", "Lamp",
                "roomId", room.getContainerIdStr(), "vendorCode", "RM01", "productCode", "LS100"), DaoRoomDeviceBean.class, null).data.get(0);
        RoomContainerBean info = call("GET", ApiUrls.CONTAINER_INFO, params("containerId", lamp.getContainerIdStr()),
                RoomContainerBean.class, null).data.get(0);
        String sensorId = null;
        // If several sensors match the serial, the last one wins; if none matches, sensorId stays
        // null and the assert below fails.
        for (DaoSensorBean sensor : info.getSensorList()) {
            if (sensor.getSensorSn().equals("0100060000")) {
                sensorId = sensor.getSensorId();
            }
        }
        assertNotNull(sensorId);

        StateEvents events = new StateEvents();
        // The subscriber is registered before the push is handled, which happens later on this
        // thread.
        EventBus.getDefault().register(events);
        MqttClientManager.getInstance().subscribeOrReconnect();
        Application app = RuntimeEnvironment.getApplication();
        Intent push = null;
        // The subscription is made asynchronously; the command is sent again until its push arrives.
        for (int i = 0; i < 20 && push == null; i++) {
            // The assert passes whenever onFailure did not run, which includes a timeout.
            assertNull(call("POST", ApiUrls.SEND_COMMAND, params("sensorId", sensorId, "cmdId", "1003",
                    "cmdArgs", "{\"value\":\"01\"}"), String.class, null).failure);
            // Each send gets up to ten waits of 50 ms, so 20 sends allow about ten seconds in all.
            for (int wait = 0; wait < 10 && push == null; wait++) {
                Thread.sleep(50);
                // Every recorded service start is drained; the last one aimed at
                // MqttMessageService is kept and the rest are discarded.
                for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                    if (started.getComponent().getClassName().equals(MqttMessageService.class.getName())) {
                        push = started;
                    }
                }
            }
        }
        assertNotNull(push);

        String stateAtCloud = null;
        // Only this call passes a list Type, with StateBody as the element class.
        for (StateBody state : call("GET", ApiUrls.DEVICE_STATES, params("containerId", lamp.getContainerIdStr()), StateBody.class,
                new TypeToken<List<StateBody>>() {
                }.getType()).data) {
            // The matching entry's metaData is the state the server holds after the command; the
            // value 01 sent in cmdArgs is expected there.
            if (state.sensorId.equals(sensorId)) {
                stateAtCloud = state.metaData;
            }
        }
        assertEquals("01", stateAtCloud);

        // The captured push is handled here on the test thread, and only then are the database row
        // and the EventBus event checked.
        Robolectric.buildIntentService(MqttMessageService.class, push).handleIntent();
        DaoDeviceStateBean stored = DatabaseManager.getInstance().getDeviceStateBeanDao().load(sensorId);
        assertEquals("01", stored.getMetaData());
        // At least one StateBody must have been seen, and the first one must be for this sensor.
        assertEquals(sensorId, events.seen.get(0).sensorId);
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() throws Exception {
        register("13800000002", "e14fcd72fc01736928c70c08a0328de5");
        // The token is cleared so the login is sent as it would be from a logged-out app.
        PrefsManager.getInstance().setToken("").commit();
        Answer<DaoLoginBean> refused = call("POST", ApiUrls.LOGIN_URL, params("phone", "13800000002", "password", "wrong"),
                DaoLoginBean.class, null);
        // A refused login returns no data, only the message passed to onFailure.
        assertNull(refused.data);
        assertEquals("Wrong account or password", refused.failure);
        // The same account still logs in with its registered password, and exactly one bean comes
        // back.
        assertEquals(1, call("POST", ApiUrls.LOGIN_URL, params("phone", "13800000002", "password",
                "e14fcd72fc01736928c70c08a0328de5"), DaoLoginBean.class, null).data.size());
    }
}
