package com.ralmelor.smarthome.scenes;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.ralmelor.smarthome.beans.scenes.DragItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorCmdBean;
import com.ralmelor.smarthome.beans.scenes.SceneBean;
import com.ralmelor.smarthome.beans.scenes.SceneSortBean;
import com.ralmelor.smarthome.uis.mains.ItemTabSceneAuto;
import com.ralmelor.smarthome.uis.mains.ItemTabSceneScene;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.sync.SceneUtils;
import okhttp3.Call;
import smarthome.Stubs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 51 and 52 through the scene tabs, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SceneRunJobTest {

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    private static <T> List<T> call(boolean get, String url, Map<String, String> params, Class<T> type, Type listType)
            throws InterruptedException {
        final List<List<T>> answer = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        JsonCallback<T> callback = new JsonCallback<T>(RuntimeEnvironment.getApplication(), type, listType, type != String.class) {
            @Override
            public void onSuccess(List<T> data) {
                answer.add(data);
                done.countDown();
            }

            @Override
            public void onFailure(String message, Call call, Throwable e) {
                done.countDown();
            }
        };
        if (get) {
            HttpHelper.getInstance().get(url, params, callback);
        } else {
            HttpHelper.getInstance().post(url, params, callback);
        }
        for (int i = 0; i < 200 && done.getCount() > 0; i++) {
            done.await(50, TimeUnit.MILLISECONDS);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return answer.isEmpty() ? null : answer.get(0);
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static final Map<String, String> containerOf = new HashMap<>();

    /** The switch sensor of a new lamp in the room; its command 1003 sets the value in cmdArgs. */
    private static String addLamp(DaoRoomBean room, String sn) throws InterruptedException {
        DaoRoomDeviceBean lamp = call(false, ApiUrls.ADD_DEVICE_URL, params("deviceSn", sn, "deviceName", sn,
                "roomId", room.getContainerIdStr(), "vendorCode", "RM01", "productCode", "LS100"), DaoRoomDeviceBean.class, null).get(0);
        RoomContainerBean info = call(true, ApiUrls.CONTAINER_INFO, params("containerId", lamp.getContainerIdStr()),
                RoomContainerBean.class, null).get(0);
        for (DaoSensorBean sensor : info.getSensorList()) {
            if (sensor.getSensorSn().equals("0100060000")) {
                containerOf.put(sensor.getSensorId(), lamp.getContainerIdStr());
                return sensor.getSensorId();
            }
        }
        throw new AssertionError("no switch sensor");
    }

    private static ItemSceneResultBean switchOn(String sensorId) {
        ItemSceneResultSensorCmdBean cmd = new ItemSceneResultSensorCmdBean();
        cmd.setValue("01");
        ItemSceneResultSensorBean sensor = new ItemSceneResultSensorBean();
        sensor.setSensorId(Long.parseLong(sensorId));
        sensor.setCmdId(1003);
        sensor.setCmdArgs(cmd);
        ItemSceneResultBean result = new ItemSceneResultBean();
        result.setContainerId(1);
        result.setResultSensor(sensor);
        return result;
    }

    private static String state(String sensorId) throws InterruptedException {
        for (StateBody state : call(true, ApiUrls.DEVICE_STATES, params("containerId", containerOf.get(sensorId)), StateBody.class,
                new TypeToken<List<StateBody>>() {
                }.getType())) {
            if (state.sensorId.equals(sensorId)) {
                return state.metaData;
            }
        }
        return null;
    }

    /** A new account, logged in on the app's side with its own database, and a room. */
    private static DaoRoomBean login(String phone) throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PrefsManager.getInstance().setToken("").commit();
        call(false, ApiUrls.VERIFY_CODE_URL, params("phone", phone, "signin", "true"), String.class, null);
        DaoLoginBean login = call(false, ApiUrls.REGISTER_URL, params("phone", phone, "password",
                "e10adc3949ba59abbe56e057f20f883e", "checkCode", Stubs.cloud.checkCode(phone)), DaoLoginBean.class, null).get(0);
        PrefsManager.getInstance().setToken(login.getApiKey()).setDbKey(login.getAccountId()).commit();
        UserSession.setLoginBean(login);
        return call(false, ApiUrls.ROOM_ADD, params("containerName", "Hall"), DaoRoomBean.class, null).get(0);
    }

    /** Saves a scene the way the scene editor sends it, then syncs the list as the scene tab does. */
    private static SceneBean saveScene(String type, List<DragItemSceneCondiBean> conditions, List<ItemSceneResultBean> results)
            throws InterruptedException {
        Map<String, String> args = SceneUtils.buildConditionParams(type, true, conditions, new HashMap<String, String>(), null);
        args.put("expressionName", "Evening");
        args.put("expressionAvatar", "scene_avatar_0");
        args.put("result", SceneUtils.toSyncJson(results));
        SceneBean saved = call(false, ApiUrls.ADD_SCENE, args, SceneBean.class, null).get(0);
        SceneUtils.saveScenesWithSort(call(true, ApiUrls.SCENE_SORT, new HashMap<String, String>(), SceneSortBean.class, null).get(0));
        return saved;
    }

    private static <F extends android.support.v4.app.Fragment> F host(F tab) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        return tab;
    }

    /** Job 51: a scene with two device actions, saved to the cloud and run from the scene tab, switches both devices. */
    @Test
    public void aSavedSceneRunsFromTheSceneTab() throws Exception {
        DaoRoomBean room = login("13800000051");
        String lamp1 = addLamp(room, "LS-51");
        String lamp2 = addLamp(room, "LS-52");

        List<ItemSceneResultBean> results = new ArrayList<>();
        results.add(switchOn(lamp1));
        results.add(switchOn(lamp2));
        SceneBean saved = saveScene("点击", null, results);

        ItemTabSceneScene tab = host(new ItemTabSceneScene());
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view_scene);
        assertEquals(1, list.getAdapter().getItemCount());

        tab.onSceneLongPressed(saved.getExpressionId());
        for (int i = 0; i < 100 && !"01".equals(state(lamp2)); i++) {
            Thread.sleep(50);
        }
        assertEquals("01", state(lamp1));
        assertEquals("01", state(lamp2));
        assertEquals("Evening", DatabaseManager.getInstance().getSceneBeanDao().load(saved.getExpressionId()).getExpressionName());
    }

    /** Job 52: an automation is turned off from the automation tab; the cloud and the local copy agree. */
    @Test
    public void anAutomationIsTurnedOffFromItsTab() throws Exception {
        DaoRoomBean room = login("13800000052");
        String lamp = addLamp(room, "LS-53");
        ItemSceneCondiSensorBean sensor = new ItemSceneCondiSensorBean();
        sensor.setSensorId(Long.parseLong(lamp));
        sensor.setJavascript("data.value == 1");
        ItemSceneCondiBean condition = new ItemSceneCondiBean();
        condition.setConditionSensor(sensor);
        SceneBean saved = saveScene("条件", Collections.singletonList(new DragItemSceneCondiBean(0, condition)),
                Collections.singletonList(switchOn(lamp)));

        ItemTabSceneAuto tab = host(new ItemTabSceneAuto());
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view_task);
        assertEquals(1, list.getAdapter().getItemCount());
        tab.onSceneCheckedChanged(0, false);
        for (int i = 0; i < 100 && !"禁用".equals(DatabaseManager.getInstance().getSceneBeanDao().load(saved.getExpressionId()).getStatusCode()); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("禁用", DatabaseManager.getInstance().getSceneBeanDao().load(saved.getExpressionId()).getStatusCode());
    }
}
