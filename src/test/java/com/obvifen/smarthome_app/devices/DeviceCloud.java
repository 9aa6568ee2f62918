/*
 * Builds a ready test account on the stubbed cloud and gives tests blocking access to it.
 * withDevice verifies a phone, registers, adds a room and one device, stores each answer in the
 * app's database and session as the screens expect, and subscribes MQTT. call and state turn the
 * asynchronous HttpHelper callbacks into blocking calls with a latch and a ten-second wait.
 * deliverPush then hands one queued MQTT push intent to MqttMessageService on the test thread.
 * resetDatabase comes before withDevice in each test, because both work on the same process-wide
 * singletons.
 */
package com.obvifen.smarthome_app.devices;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.google.gson.reflect.TypeToken;
import com.ralmelor.smarthome.services.MqttMessageService;

import app.mqtt.MqttClientManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import static org.robolectric.Shadows.shadowOf;

/** A logged-in account with one device on the cloud stand-in, as the device screens need it. */
class DeviceCloud {
    /**
     * The account's device as ADD_DEVICE_URL returned it; it is stored in the room device table
     * and sent as the "device" extra by intent.
     */
    DaoRoomDeviceBean device;
    /**
     * What DeviceDbHelper.saveContainer returned for the container and its first listed device; it
     * is sent as the "deviceInfo" extra.
     */
    DaoContainerInfoBean info;

    /**
     * Passes a null listType to the five-argument form.
     */
    static <T> List<T> call(String method, String url, Map<String, String> params, Class<T> type) throws InterruptedException {
        return call(method, url, params, type, null);
    }

    /** listType: the type of an answer whose data is an array. */
    static <T> List<T> call(String method, String url, Map<String, String> params, Class<T> type, java.lang.reflect.Type listType)
            throws InterruptedException {
        // The callback runs on another thread, so its answer comes back through this one-slot
        // array and the latch. If the request fails, or no answer comes within ten seconds, the
        // slot stays null and call returns null.
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        // The last argument is false only when the answer type is String, as it is for the
        // verify-code request.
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
        // Any method other than "GET" is sent as a POST.
        if (method.equals("GET")) {
            HttpHelper.getInstance().get(url, params, callback);
        } else {
            HttpHelper.getInstance().post(url, params, callback);
        }
        done.await(10, TimeUnit.SECONDS);
        @SuppressWarnings("unchecked") List<T> data = (List<T>) result[0];
        return data;
    }

    /** Robolectric gives each test a new application and data directory; the process-wide singletons start again with them. */
    static void resetDatabase() throws Exception {
        com.obvifen.smarthome_app.FreshProcess.reset();
    }

    /**
     * Reads the arguments two at a time as key then value, so params("phone", "138", "signin",
     * "true") gives {phone=138, signin=true}. An odd count throws on the last key, and a repeated
     * key keeps its later value.
     */
    static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Registers an account, adds a room and one device of the product, and stores it as the app does. */
    static DeviceCloud withDevice(String phone, String productCode) throws InterruptedException {
        // Clears any token left in the preferences before the account's first requests.
        PrefsManager.getInstance().setToken("").commit();
        // A check code is requested for the phone before registration, which sends
        // smarthome.Stubs.cloud.checkCode(phone) as checkCode.
        call("POST", ApiUrls.VERIFY_CODE_URL, params("phone", phone, "signin", "true"), String.class);
        DaoLoginBean login = call("POST", ApiUrls.REGISTER_URL, params("phone", phone, "password", "e14fcd72fc01736928c70c08a0328de5",
                "checkCode", smarthome.Stubs.cloud.checkCode(phone)), DaoLoginBean.class).get(0);
        // The account's api key becomes the token and its account id the database key; both are
        // committed before the room and device requests that follow.
        PrefsManager.getInstance().setToken(login.getApiKey()).setDbKey(login.getAccountId()).commit();
        UserSession.setLoginBean(login);
        DaoRoomBean room = call("POST", ApiUrls.ROOM_ADD, params("containerName", "Living room"), DaoRoomBean.class).get(0);
        DatabaseManager.getInstance().getRoomBeanDao().insertOrReplace(room);
        // Once the new room is in the database, the session's room list is cleared;
        // deviceMovesToAnotherRoom relies on the same step to see its added bedroom through
        // getRoomList.
        UserSession.setRoomList(null);
        DeviceCloud cloud = new DeviceCloud();
        // deviceSn joins product and phone, so "SK100" with "13800001001" gives
        // "SK100-13800001001"; the tests pass different phones, so their serials differ.
        cloud.device = call("POST", ApiUrls.ADD_DEVICE_URL, params("deviceSn", productCode + "-" + phone, "deviceName", productCode,
                "roomId", room.getContainerIdStr(), "vendorCode", "RM01", "productCode", productCode), DaoRoomDeviceBean.class).get(0);
        DatabaseManager.getInstance().getRoomDeviceBeanDao().insertOrReplace(cloud.device);
        // Container info is asked for by the new device's container id, and only the first device
        // in its list is saved.
        RoomContainerBean container = call("GET", ApiUrls.CONTAINER_INFO, params("containerId", cloud.device.getContainerIdStr()),
                RoomContainerBean.class).get(0);
        cloud.info = DeviceDbHelper.saveContainer(container, container.getDeviceList().get(0));
        // Subscribes or reconnects the MQTT client after the account and device exist, ahead of
        // the pushes deliverPush waits for.
        MqttClientManager.getInstance().subscribeOrReconnect();
        return cloud;
    }

    Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("device", device).putExtra("deviceInfo", info);
    }

    /** The stored state (metaData) of a sensor of the device, as the stand-in answers DEVICE_STATES. */
    String state(String sensorSn) throws InterruptedException {
        // The same latch pattern as call, with the answer read as a list of StateBody.
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        HttpHelper.getInstance().get(ApiUrls.DEVICE_STATES, params("containerId", device.getContainerIdStr()),
                new JsonCallback<StateBody>(RuntimeEnvironment.getApplication(), StateBody.class, new TypeToken<List<StateBody>>() {
                }.getType()) {
                    @Override
                    public void onSuccess(List<StateBody> data) {
                        result[0] = data;
                        done.countDown();
                    }

                    @Override
                    public void onFailure(String message, Call call, Throwable e) {
                        done.countDown();
                    }
                });
        done.await(10, TimeUnit.SECONDS);
        @SuppressWarnings("unchecked") List<StateBody> states = (List<StateBody>) result[0];
        // The first state whose sensorSn matches wins; if none matches, the result is null.
        for (StateBody state : states) {
            if (state.sensorSn.equals(sensorSn)) {
                return state.metaData;
            }
        }
        return null;
    }

    /** Waits for the command's answer and its MQTT push, and hands the push to the app's service. */
    static boolean deliverPush() throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, so about five seconds in all. Idling the main looper
        // first lets queued work start the service.
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            // getNextStartedService takes an intent off the started-services queue, so an intent
            // for any other service is passed over and not seen again.
            Intent push = shadowOf(app).getNextStartedService();
            if (push != null && MqttMessageService.class.getName().equals(push.getComponent().getClassName())) {
                // The MQTT service's intent runs here on the test thread. The looper is then idled
                // so the screen updates it posted are done before the caller checks.
                Robolectric.buildIntentService(MqttMessageService.class, push).handleIntent();
                ShadowLooper.idleMainLooper();
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

}
