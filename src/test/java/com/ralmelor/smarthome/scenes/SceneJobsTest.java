/*
 * End-to-end Robolectric tests of the scene screens. Each test first logs a new phone number in
 * through HttpHelper, seeds rooms, devices or scenes through the same API, then drives activities
 * by tapping views. Each started activity is built from its intent by open(), and back() hands its
 * result to the screen that opened it. The tests then check lamp states and scene lists the cloud
 * reports, or the local database. The static started map links open() to back(), resetDatabase
 * clears the DatabaseManager singleton around every test, and every wait runs the main looper
 * through idleUntil.
 */
package com.ralmelor.smarthome.scenes;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.MainActivity;
import com.obvifen.smarthome_app.activities.SceneSwitchActivity;
import com.obvifen.smarthome_app.activities.SelectedSceneListActivity;
import com.obvifen.smarthome_app.activities.NewSceneSwitchActivity;
import com.obvifen.smarthome_app.activities.SceneOrangeActivity;
import com.ralmelor.smarthome.uis.mains.ItemTabFragmRoom;
import com.ralmelor.smarthome.uis.mains.TabFragmRoom;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.zensalia.waveviews.waves.OvalRippleWaveView;
import android.view.MotionEvent;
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
import com.obvifen.smarthome_app.db.DaoSceneBeanDao;
import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.ralmelor.smarthome.adapter.mains.SceneSceneAdapter;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorCmdBean;
import com.ralmelor.smarthome.beans.scenes.SceneSortBean;
import com.ralmelor.smarthome.uis.scenes.SceneEffectActivity;
import com.ralmelor.smarthome.uis.scenes.SceneInfoActivity;
import com.ralmelor.smarthome.beans.scenes.DragItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiSensorBean;
import com.obvifen.smarthome_app.widgets.wheel.LoopView;
import com.obvifen.smarthome_app.widgets.TitleImageView;
import android.support.v4.view.ViewPager;
import com.ralmelor.smarthome.uis.scenes.SceneManageActivity;
import com.ralmelor.smarthome.uis.scenes.SceneRecomActivity;
import com.ralmelor.smarthome.uis.mains.TabFragmScene;
import com.ralmelor.smarthome.uis.scenes.SceneCondiTypeActivity;
import com.ralmelor.smarthome.uis.scenes.SceneCustoActivity;
import com.ralmelor.smarthome.uis.scenes.SceneSensorsActivity;
import com.ralmelor.smarthome.uis.scenes.SceneSupportActivity;
import com.ralmelor.smarthome.uis.scenes.SceneTypeActivity;
import com.ralmelor.smarthome.dialogs.scenes.SceneReportDialog;
import com.ralmelor.smarthome.dialogs.scenes.SceneCityDialog;
import com.ralmelor.smarthome.uis.scenes.SceneNaturalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import app.sync.SceneUtils;
import okhttp3.Call;
import smarthome.Finger;
import smarthome.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scene jobs through the scene screens, from the scene tab of the main screen, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    /**
     * Runs once, before the first test; tests keep apart by each logging in a phone number of its
     * own.
     */
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Before
    @After
    public void resetDatabase() throws Exception {
        // Pending main-looper work runs first, before the instance is cleared, so nothing still
        // queued from the last test meets a cleared field.
        shadowOf(Looper.getMainLooper()).idle();
        // The field is private and static, so reflection opens it and set(null, null) clears it;
        // the next test then does not get the instance this one used.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Sends one request and blocks the test until its JsonCallback answers. It returns the parsed
     * list, or null when onFailure fired or no answer came within idleUntil's limit.
     */
    private static <T> List<T> call(boolean get, String url, Map<String, String> params, Class<T> type) throws InterruptedException {
        // A one-element array and a latch give the anonymous callback effectively final holders it
        // can write to.
        final Object[] answer = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        // A TypeToken for List<StateBody> is passed only for StateBody, and the last constructor
        // flag is false only for String answers.
        JsonCallback<T> callback = new JsonCallback<T>(RuntimeEnvironment.getApplication(), type,
                type == StateBody.class ? new TypeToken<List<StateBody>>() {
                }.getType() : null, type != String.class) {
            @Override
            public void onSuccess(List<T> data) {
                answer[0] = data;
                done.countDown();
            }

            @Override
            public void onFailure(String message, Call call, Throwable e) {
                // The answer stays null here, so callers that go on with .get(0) throw
                // NullPointerException at that call.
                done.countDown();
            }
        };
        if (get) {
            HttpHelper.getInstance().get(url, params, callback);
        } else {
            HttpHelper.getInstance().post(url, params, callback);
        }
        // Polling through idleUntil instead of done.await() keeps the main looper turning while
        // the answer is pending; await on this thread would stop it.
        idleUntil(() -> done.getCount() == 0);
        @SuppressWarnings("unchecked") List<T> list = (List<T>) answer[0];
        return list;
    }

    /**
     * Reads the arguments as key, value, key, value. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, a repeated key keeps its last value, and no
     * arguments give the empty map the SCENE_SORT calls send.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Runs the main looper (network answers arrive meanwhile) until done says so. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms looper time plus a 20 ms real sleep: about 10 s of looper
        // time and 4 s of real time. On timeout it returns without error, so callers that need the
        // condition must check it afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** A new account, logged in on the app's side, with a room. */
    private static DaoRoomBean login(String phone) throws Exception {
        // Clears whatever token an earlier test stored before any request of this account is made.
        PrefsManager.getInstance().setToken("").commit();
        // Its answer is ignored; only its side effect matters, since the registration below sends
        // the code Stubs.cloud.checkCode gives for this phone.
        call(false, ApiUrls.VERIFY_CODE_URL, params("phone", phone, "signin", "true"), String.class);
        // The password goes as a fixed hex string; a failed registration gives null, and get(0)
        // throws here.
        DaoLoginBean login = call(false, ApiUrls.REGISTER_URL, params("phone", phone, "password",
                "e10adc3949ba59abbe56e057f20f883e", "checkCode", Stubs.cloud.checkCode(phone)), DaoLoginBean.class).get(0);
        // Token and account id are stored and committed, and the session bean is set, before the
        // room request that follows.
        PrefsManager.getInstance().setToken(login.getApiKey()).setDbKey(login.getAccountId()).commit();
        UserSession.setLoginBean(login);
        // Each account gets one room named Hall; its bean is what addLamp and addDevice take.
        return call(false, ApiUrls.ROOM_ADD, params("containerName", "Hall"), DaoRoomBean.class).get(0);
    }

    /** A lamp in the room; answers its container id. */
    private static String addLamp(DaoRoomBean room, String name) throws InterruptedException {
        // The serial is the name plus the room's container id ("Lamp A" in room 12 gives "Lamp
        // A12"), so the same name in another test's room makes a different serial. Answers the
        // container id of the device the cloud created.
        return call(false, ApiUrls.ADD_DEVICE_URL, params("deviceSn", name + room.getContainerIdStr(), "deviceName", name,
                "roomId", room.getContainerIdStr(), "vendorCode", "RM01", "productCode", "LS100"), DaoRoomDeviceBean.class)
                .get(0).getContainerIdStr();
    }

    /** The switch state of a lamp as the stand-in holds it. */
    private static String lampState(String containerId) throws InterruptedException {
        // Reads every state of the container and returns the metaData of sensor "0100060000"; null
        // means no such sensor was listed.
        for (StateBody state : call(true, ApiUrls.DEVICE_STATES, params("containerId", containerId), StateBody.class)) {
            if (state.sensorSn.equals("0100060000")) {
                return state.metaData;
            }
        }
        return null;
    }

    /**
     * Filled by open() and read by back(): Robolectric's receiveResult needs the intent an
     * activity was started with to match the result to its request.
     */
    private static final Map<Activity, Intent> started = new HashMap<>();

    /** The screen that from started, opened as Android would. */
    private static <A extends Activity> A open(Class<A> screen, Activity from) throws InterruptedException {
        // Waits until from has started something, pops that intent and checks it names the
        // expected class. If nothing was started in time, the intent is null and getComponent()
        // throws.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the activity from that same intent, through setup() and visible(), so it sees the
        // extras its parent put in.
        A opened = Robolectric.buildActivity(screen, intent).setup().visible().get();
        started.put(opened, intent);
        // Idles so work the new screen posted while starting, such as loading its lists, gets
        // under way before the caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** The scene tab's add button, then the custom scene among the scene types: the type screen, opening the editor. */
    private static SceneTypeActivity chooseCustomScene(TabFragmScene tab) throws InterruptedException {
        // The add button opens the type screen from the main activity hosting the tab.
        click(tab.getView().findViewById(R.id.aciv_scene_add));
        SceneTypeActivity type = open(SceneTypeActivity.class, tab.getActivity());
        // The type row is found by the custom scene's description string and its inner
        // ll_item_type is tapped; the caller opens the editor from the returned type screen with
        // open().
        click(row(type.findViewById(R.id.rv_scene_type), type.getString(R.string.add_scene_cust_desc)).findViewById(R.id.ll_item_type));
        return type;
    }

    /** The editor's add button of its conditions: the condition types. */
    private static SceneCondiTypeActivity addCondition(SceneCustoActivity custo) throws InterruptedException {
        // The editor's conditions header is found by its title string and its add icon tapped.
        click(row(custo.findViewById(R.id.rv_scene_detail), custo.getString(R.string.scene_device_title_condi)).findViewById(R.id.aciv_item_scene_header_add));
        return open(SceneCondiTypeActivity.class, custo);
    }

    /** Hands the result the child finished with back to the screen that started it. */
    private static void back(Activity child, Activity parent) {
        // Fails if the child did not finish. Only activities built by open() have an intent in
        // started to return results under.
        assertTrue(child.isFinishing());
        ShadowActivity shadow = shadowOf(child);
        // The parent gets the child's result code and data under its recorded intent; idling then
        // runs the parent's handling of it.
        shadowOf(parent).receiveResult(started.get(child), shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // Idling after every tap runs whatever the click posted before the next step looks at the
        // screen.
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A long press, as a finger gives it: only on a view shown with a size on the screen. */
    private static void press(View view) {
        // Idles first so posted work settles before the view's size and visibility are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails on a hidden, zero-sized or off-screen view rather than long-clicking it.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect()));
        view.performLongClick();
    }

    /** The row of the list whose text shows text, waiting for the list to fill. */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        // Only rows currently attached to the RecyclerView are searched, so a row scrolled out of
        // view is not found. The first match wins, and after idleUntil's limit assertNotNull fails
        // with the sought text as its message.
        View[] found = new View[1];
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (withText(list.getChildAt(i), text) != null) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        assertNotNull(text, found[0]);
        return found[0];
    }

    /**
     * Depth-first, the root before its children, matching by contains: "Lamp" would match a row
     * showing "Lamp A". Returns the first TextView found, or null.
     */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the value the sensor list shows as text: the list's laid-out row, as the list hands a row's tap on. */
    private static void pickSensorValue(SceneSensorsActivity sensors, String text) throws InterruptedException {
        // Child i of the list is flat position getFirstVisiblePosition() + i; e.g. with first
        // visible 3, child 2 is flat 5.
        ExpandableListView list = sensors.findViewById(R.id.elv_scene_sensor);
        int[] found = {-1};
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] < 0; i++) {
                // Only child rows count, so a group header showing the same text is passed over.
                if (ExpandableListView.getPackedPositionType(list.getExpandableListPosition(list.getFirstVisiblePosition() + i))
                        == ExpandableListView.PACKED_POSITION_TYPE_CHILD && withText(list.getChildAt(i), text) != null) {
                    found[0] = i;
                }
            }
            return found[0] >= 0;
        });
        View row = list.getChildAt(found[0]);
        Finger.tap(row);
        // After Finger.tap has touched the row itself, performItemClick hands the row to the
        // list's own click handling with id 0.
        list.performItemClick(row, list.getFirstVisiblePosition() + found[0], 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen on its scene tab. */
    private static TabFragmScene sceneTab() throws InterruptedException {
        // Builds a new MainActivity and switches to the scene tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(main.findViewById(R.id.btn_scene));
        TabFragmScene[] tab = new TabFragmScene[1];
        idleUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The tab counts as ready once its view exists and its add button is enabled; if
                // several fragments match, the last listed is kept.
                if (f instanceof TabFragmScene && f.getView() != null && f.getView().findViewById(R.id.aciv_scene_add).isEnabled()) {
                    tab[0] = (TabFragmScene) f;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** Adds a device action from the task list's add button: the lamp, switched on. */
    private static void addAction(SceneCustoActivity custo, View addButton, String lamp) throws InterruptedException {
        // Walks the add button, the device list, the lamp's row, its sensor screen and the "On"
        // value.
        click(addButton);
        SceneSupportActivity support = open(SceneSupportActivity.class, custo);
        // under the task header, the device section has its title
        assertTrue(row(support.findViewById(R.id.rv_scene_detail), support.getString(R.string.category_device_add)).getHeight() > 0);
        // The lamp's row is found by the name given to addLamp, e.g. "Lamp A".
        click(row(support.findViewById(R.id.rv_scene_detail), lamp).findViewById(R.id.ll_item_scene_support));
        SceneSensorsActivity sensors = open(SceneSensorsActivity.class, support);
        pickSensorValue(sensors, "On");
        // Results go back innermost first: sensors to the device list, then the device list to the
        // editor.
        back(sensors, support);
        back(support, custo);
    }

    /** A tap scene with two lamp actions is made from the scene tab's add button, then run from its tile. */
    @Test
    public void createASceneAndRunItFromTheSceneTab() throws Exception {
        DaoRoomBean room = login("13800000531");
        String lamp1 = addLamp(room, "Lamp A");
        String lamp2 = addLamp(room, "Lamp B");
        TabFragmScene tab = sceneTab();

        SceneTypeActivity type = chooseCustomScene(tab);
        SceneCustoActivity custo = open(SceneCustoActivity.class, type);
        RecyclerView detail = custo.findViewById(R.id.rv_scene_detail);
        SceneCondiTypeActivity condiType = addCondition(custo);
        // The actv_scene_condi_once entry is picked; back then hands that choice to the editor.
        click(condiType.findViewById(R.id.actv_scene_condi_once));
        back(condiType, custo);

        // The task header is looked up once, and its add button is used for both lamps.
        View tasks = row(detail, custo.getString(R.string.scene_device_title_task));
        addAction(custo, tasks.findViewById(R.id.aciv_item_scene_header_add), "Lamp A");
        addAction(custo, tasks.findViewById(R.id.aciv_item_scene_header_add), "Lamp B");
        ((TextView) custo.findViewById(R.id.ewdt_scene_custo_edit)).setText("Evening");
        click(custo.findViewById(R.id.top_actv_right));
        // The test waits for the editor to finish before passing its result to the type screen,
        // which must then be finishing too.
        idleUntil(custo::isFinishing);
        back(custo, type);
        assertTrue(type.isFinishing());

        RecyclerView tiles = tab.getView().findViewById(R.id.recycler_view_scene);
        // The new tile is long-pressed through press(), which refuses a hidden or zero-sized tile.
        press(row(tiles, "Evening").findViewById(R.id.layout_item_scene));
        // Polls the second lamp up to 50 times, 50 ms apart plus each request; the first lamp is
        // checked only after that.
        for (int i = 0; i < 50 && !"01".equals(lampState(lamp2)); i++) {
            Thread.sleep(50);
        }
        assertEquals("01", lampState(lamp1));
        assertEquals("01", lampState(lamp2));
    }

    /** A notice action: the actions' notify row asks SMS or call; the call chosen is saved for the account's phone. */
    @Test
    public void addACallNoticeToAScene() throws Exception {
        addLamp(login("13800000533"), "Lamp A");
        TabFragmScene tab = sceneTab();
        SceneTypeActivity type = chooseCustomScene(tab);
        SceneCustoActivity custo = open(SceneCustoActivity.class, type);
        RecyclerView detail = custo.findViewById(R.id.rv_scene_detail);
        SceneCondiTypeActivity condiType = addCondition(custo);
        click(condiType.findViewById(R.id.actv_scene_condi_once));
        back(condiType, custo);

        click(row(detail, custo.getString(R.string.scene_device_title_task)).findViewById(R.id.aciv_item_scene_header_add));
        SceneSupportActivity support = open(SceneSupportActivity.class, custo);
        // the delay/scene/notify header comes with the room list the screen loads
        idleUntil(() -> support.findViewById(R.id.actv_scene_support_report) != null);
        // The notify entry opens the SceneReportDialog fragment searched for below.
        click(support.findViewById(R.id.actv_scene_support_report));
        View dialog = null;
        // The last SceneReportDialog among the fragments supplies the window; if none is there,
        // dialog stays null and the next click throws.
        for (Fragment f : support.getSupportFragmentManager().getFragments()) {
            if (f instanceof SceneReportDialog) {
                dialog = ((SceneReportDialog) f).getDialog().getWindow().getDecorView();
            }
        }
        // The call option is chosen, then OK confirms it, before the device list returns to the
        // editor.
        click(dialog.findViewById(R.id.rb_scene_report_call));
        click(dialog.findViewById(R.id.actv_scene_report_ok));
        back(support, custo);
        ((TextView) custo.findViewById(R.id.ewdt_scene_custo_edit)).setText("Call me");
        click(custo.findViewById(R.id.top_actv_right));
        idleUntil(custo::isFinishing);

        // The saved scene is read back from the cloud by its name.
        com.ralmelor.smarthome.beans.scenes.SceneResultBean result = cloudScene("Call me").getResult();
        List<ItemSceneResultBean> actions = new java.util.ArrayList<>();
        // Actions may sit in the sync or the async list, and either may be null, so both are
        // merged before counting: one action, of task type "phone", sent to the phone that logged
        // in.
        if (result.getSync() != null) actions.addAll(result.getSync());
        if (result.getAsyn() != null) actions.addAll(result.getAsyn());
        assertEquals(1, actions.size());
        assertEquals("phone", actions.get(0).getTaskType());
        assertEquals("13800000533", actions.get(0).getTaskTo());
    }

    /** Taps the list's laid-out row that shows text, as the list hands a row's tap on to its item listener. */
    private static void tapRow(android.widget.AbsListView list, String text) throws InterruptedException {
        // Like pickSensorValue, but for any AbsListView and any row kind, and it passes the
        // adapter's real item id.
        int[] found = {-1};
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] < 0; i++) {
                if (withText(list.getChildAt(i), text) != null) {
                    found[0] = i;
                }
            }
            return found[0] >= 0;
        });
        View row = list.getChildAt(found[0]);
        Finger.tap(row);
        // The position is the first visible position plus the child index, e.g. 4 + 1 = 5.
        int position = list.getFirstVisiblePosition() + found[0];
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A scene with a weather condition: "when it is warm outdoors in Hangzhou, switch the lamp on" is made in the editor; the city's weather report runs it. */
    @Test
    public void createAnAutomationOnTheOutdoorWeather() throws Exception {
        String lamp = addLamp(login("13800000534"), "Lamp W");
        TabFragmScene tab = sceneTab();
        SceneTypeActivity type = chooseCustomScene(tab);
        SceneCustoActivity custo = open(SceneCustoActivity.class, type);
        RecyclerView detail = custo.findViewById(R.id.rv_scene_detail);
        SceneCondiTypeActivity condiType = addCondition(custo);
        // The actv_scene_condi_nature entry leads to the weather condition screen.
        click(condiType.findViewById(R.id.actv_scene_condi_nature));
        SceneNaturalActivity natural = open(SceneNaturalActivity.class, condiType);

        click(natural.findViewById(R.id.ll_scene_city));
        View cities = null;
        // The city ListView comes from the last SceneCityDialog among the natural screen's
        // fragments.
        for (Fragment f : natural.getSupportFragmentManager().getFragments()) {
            if (f instanceof SceneCityDialog) {
                cities = ((SceneCityDialog) f).getDialog().getWindow().getDecorView().findViewById(R.id.lv_scene_city);
            }
        }
        // The same ListView is searched again after the province tap, so the cities are expected
        // to replace the provinces in it.
        tapRow((android.widget.ListView) cities, "Zhejiang");
        tapRow((android.widget.ListView) cities, "Hangzhou");
        // The outdoor temperature row of the sensor list; the latest dialog's confirm button must
        // then make the natural screen finish.
        tapRow((ExpandableListView) natural.findViewById(R.id.elv_scene_sensor), "Outdoor temperature");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        idleUntil(natural::isFinishing);
        // Results go back innermost first: natural screen, condition types, editor.
        back(natural, condiType);
        back(condiType, custo);
        addAction(custo, row(detail, custo.getString(R.string.scene_device_title_task)).findViewById(R.id.aciv_item_scene_header_add), "Lamp W");
        ((TextView) custo.findViewById(R.id.ewdt_scene_custo_edit)).setText("Warm");
        click(custo.findViewById(R.id.top_actv_right));
        idleUntil(custo::isFinishing);

        // The report goes to "101210101", the code the city-list test expects Hangzhou's tag to
        // hold; the lamp is then polled as in the other run checks.
        Stubs.cloud.weather("101210101", "35", "Good", "26", "60");
        for (int i = 0; i < 50 && !"01".equals(lampState(lamp)); i++) {
            Thread.sleep(50);
        }
        assertEquals("01", lampState(lamp));
    }

    /** The "Back home" template (every switch on) becomes a scene on the scene tab, and runs. */
    @Test
    public void createASceneFromARecommendedTemplate() throws Exception {
        String lamp = addLamp(login("13800000541"), "Lamp C");
        TabFragmScene tab = sceneTab();

        click(tab.getView().findViewById(R.id.aciv_scene_add));
        SceneTypeActivity type = open(SceneTypeActivity.class, tab.getActivity());
        // The template is chosen by its "Back home" row, which opens the recommendation screen
        // instead of the editor.
        click(row(type.findViewById(R.id.rv_scene_type), "Back home").findViewById(R.id.ll_item_type));
        SceneRecomActivity recom = open(SceneRecomActivity.class, type);
        // Save is tapped only once it is enabled; the test waits on that state.
        idleUntil(() -> recom.findViewById(R.id.top_actv_right).isEnabled());
        click(recom.findViewById(R.id.top_actv_right));
        idleUntil(recom::isFinishing);
        back(recom, type);
        // The type screen must close along with the recommendation screen once the result reaches
        // it.
        assertTrue(type.isFinishing());

        RecyclerView tiles = tab.getView().findViewById(R.id.recycler_view_scene);
        press(row(tiles, "").findViewById(R.id.layout_item_scene));
        for (int i = 0; i < 50 && !"01".equals(lampState(lamp)); i++) {
            Thread.sleep(50);
        }
        assertEquals("01", lampState(lamp));
        // The local copy of the new scene must carry template id 2; loadAll().get(0) reads the
        // account's only scene.
        assertEquals(2, DatabaseManager.getInstance().getSceneBeanDao().loadAll().get(0).getTemplateId());
    }

    /** A template using products the account lacks offers to buy them: their actions open the buy list. */
    @Test
    public void aTemplateOffersTheProductsItLacks() throws Exception {
        login("13800000542");
        // Built directly instead of through the scene tab; the taps go through Finger.tap without
        // a following idle, leaving that to row() and open().
        SceneTypeActivity type = Robolectric.buildActivity(SceneTypeActivity.class).setup().visible().get();
        smarthome.Finger.tap(row(type.findViewById(R.id.rv_scene_type), "Good night").findViewById(R.id.ll_item_type));
        SceneRecomActivity recom = open(SceneRecomActivity.class, type);
        RecyclerView actions = recom.findViewById(R.id.rv_scene_detail);
        smarthome.Finger.tap(row(actions, "Curtain motor").findViewById(R.id.ll_item_scene_condi_result));
        // The buy list is a DialogFragment tagged "UnBuy"; both products the template lacks must
        // appear in its window.
        idleUntil(() -> recom.getSupportFragmentManager().findFragmentByTag("UnBuy") != null);
        View buy = ((android.support.v4.app.DialogFragment) recom.getSupportFragmentManager().findFragmentByTag("UnBuy")).getDialog()
                .getWindow().getDecorView();
        assertNotNull(withText(buy, "Curtain motor"));
        assertNotNull(withText(buy, "Colour temperature light"));
    }

    /** Saves a tap scene as the scene editor sends it. */
    private static void addScene(String name) throws InterruptedException {
        // Type "点击" with no conditions, plus the name and avatar parameters, gives the request
        // SceneUtils builds.
        Map<String, String> args = SceneUtils.buildConditionParams("点击", true, null, params("expressionName", name,
                "expressionAvatar", "scene_avatar_0"), null);
        ItemSceneResultBean delay = new ItemSceneResultBean();
        // The only action is a delay with pending "1000", so the scene touches no device; the
        // cloud's answer is ignored.
        delay.setPending("1000");
        args.put("result", SceneUtils.toSyncJson(java.util.Collections.singletonList(delay)));
        call(false, ApiUrls.ADD_SCENE, args, String.class);
    }

    /** The scene names in the order the cloud sorts them. */
    private static String cloudOrder() throws InterruptedException {
        // The cloud's sort answer is written to the local database by saveScenesWithSort first.
        SceneSortBean sort = call(true, ApiUrls.SCENE_SORT, params(), SceneSortBean.class).get(0);
        SceneUtils.saveScenesWithSort(sort);
        StringBuilder names = new StringBuilder();
        // Read back ordered by SceneSort, so the string shows the order as the app stores it.
        for (DaoSceneBean scene : DatabaseManager.getInstance().getSceneBeanDao().queryBuilder()
                .orderAsc(DaoSceneBeanDao.Properties.SceneSort).list()) {
            names.append(scene.getExpressionName()).append(' ');
        }
        // Names are joined with single spaces, e.g. "Morning Evening Night"; a name containing a
        // space would split wrongly at the split below.
        return names.toString().trim();
    }

    /** The manage screen moves a scene to the top and saves the order, then deletes two scenes at once. */
    @Test
    public void reorderAndDeleteSeveralScenes() throws Exception {
        login("13800000561");
        addScene("Morning");
        addScene("Evening");
        addScene("Night");
        TabFragmScene tab = sceneTab();
        // The starting order is read from the cloud rather than taken from creation order.
        String before = cloudOrder();

        click(tab.getView().findViewById(R.id.aciv_scene_edit));
        SceneManageActivity manage = open(SceneManageActivity.class, tab.getActivity());
        RecyclerView list = manage.findViewById(R.id.rv_scene_manage);
        // Waits until the manage list shows its rows before reaching into its adapter.
        row(list, "Night");
        // the drag manager's drop: the last tile goes first
        List<RecyclerView.Adapter> parts = new java.util.ArrayList<>();
        ((ComposedAdapter) list.getAdapter()).getWrappedAdapters(parts);
        // The list's adapter is a ComposedAdapter; its first wrapped part holds the
        // SceneSceneAdapter, and onMoveItem(2, 0) moves the third scene to the front.
        WrapperAdapterUtils.findWrappedAdapter(parts.get(0), SceneSceneAdapter.class).onMoveItem(2, 0);
        click(manage.findViewById(R.id.top_actv_right));
        idleUntil(manage::isFinishing);
        String[] names = before.split(" ");
        // With a starting order of "A B C", the cloud must now answer "C A B".
        assertEquals(names[2] + " " + names[0] + " " + names[1], cloudOrder());

        click(tab.getView().findViewById(R.id.aciv_scene_edit));
        SceneManageActivity again = open(SceneManageActivity.class, tab.getActivity());
        RecyclerView rows = again.findViewById(R.id.rv_scene_manage);
        // Tapping two tiles on the manage screen selects them; one delete then removes both.
        click(row(rows, "Morning").findViewById(R.id.layout_item_scene));
        click(row(rows, "Night").findViewById(R.id.layout_item_scene));
        click(again.findViewById(R.id.actv_scene_delete));
        // One row stays on the manage screen, one scene on the cloud, and one tile on the tab.
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Evening", cloudOrder());
        RecyclerView tiles = tab.getView().findViewById(R.id.recycler_view_scene);
        idleUntil(() -> tiles.getAdapter().getItemCount() == 1);
        assertEquals(1, tiles.getAdapter().getItemCount());
    }

    /** The scene the cloud holds by that name, as SCENE_SORT lists it (null when none). */
    private static com.ralmelor.smarthome.beans.scenes.SceneBean cloudScene(String name) throws InterruptedException {
        // Fetches the whole sort list on every call and compares names exactly; the first match is
        // returned.
        for (com.ralmelor.smarthome.beans.scenes.SceneBean scene : call(true, ApiUrls.SCENE_SORT, params(), SceneSortBean.class).get(0).getList()) {
            if (scene.getExpressionName().equals(name)) {
                return scene;
            }
        }
        return null;
    }

    /** A tile opens the scene; it is renamed and saved, its notification turned off, then deleted from its settings. */
    @Test
    public void editSilenceAndDeleteAScene() throws Exception {
        login("13800000551");
        addScene("Evening");
        TabFragmScene tab = sceneTab();
        RecyclerView tiles = tab.getView().findViewById(R.id.recycler_view_scene);

        click(row(tiles, "Evening").findViewById(R.id.layout_item_scene));
        SceneCustoActivity custo = open(SceneCustoActivity.class, tab.getActivity());
        // The editor is used only after its top right icon is enabled, the point the tests take as
        // the scene having loaded.
        idleUntil(() -> custo.findViewById(R.id.top_aciv_right).isEnabled());
        TextView name = custo.findViewById(R.id.ewdt_scene_custo_edit);
        // Focus is given before the text is set, as typing would give it; saving then sends the
        // new name.
        name.requestFocus();
        name.setText("Late");
        click(custo.findViewById(R.id.top_actv_right));
        idleUntil(custo::isFinishing);
        assertTrue(cloudScene("Late") != null);
        // Waits until the tab's tiles show the new name before tapping it.
        row(tiles, "Late");

        click(row(tiles, "Late").findViewById(R.id.layout_item_scene));
        SceneCustoActivity again = open(SceneCustoActivity.class, tab.getActivity());
        idleUntil(() -> again.findViewById(R.id.top_aciv_right).isEnabled());
        click(again.findViewById(R.id.top_aciv_right));
        SceneInfoActivity info = open(SceneInfoActivity.class, again);
        // Flips the notify switch; the loop polls the cloud until it reports notification off, and
        // an interruption ends the wait early.
        click(info.findViewById(R.id.sb_scene_info_notify));
        idleUntil(() -> {
            try {
                return !cloudScene("Late").isResultNotify();
            } catch (InterruptedException e) {
                return true;
            }
        });
        assertEquals(false, cloudScene("Late").isResultNotify());

        click(info.findViewById(R.id.actv_scene_info_delete));
        // The delete confirmation is the latest dialog, and its button is found by the
        // new_edit_scene_ok text.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), info.getString(R.string.new_edit_scene_ok)));
        idleUntil(info::isFinishing);
        // The info screen's result reaches the editor, which must then close; the cloud and the
        // tab both end with no scene.
        back(info, again);
        assertTrue(again.isFinishing());
        assertEquals(null, cloudScene("Late"));
        assertEquals(0, tiles.getAdapter().getItemCount());
    }

    /** Of a scene that switches two lamps on, one action is deleted in its editor and the scene saved; it still switches the other on. */
    @Test
    public void anEditedSceneKeepsItsDeviceAction() throws Exception {
        DaoRoomBean room = login("13800000553");
        List<ItemSceneResultBean> actions = new java.util.ArrayList<>();
        // Each lamp gets an action on its "0100060000" sensor, found in the container info.
        for (String lamp : new String[]{addLamp(room, "Lamp F"), addLamp(room, "Lamp G")}) {
            ItemSceneResultSensorBean on = new ItemSceneResultSensorBean();
            for (DaoSensorBean sensor : call(true, ApiUrls.CONTAINER_INFO, params("containerId", lamp), RoomContainerBean.class).get(0).getSensorList()) {
                if (sensor.getSensorSn().equals("0100060000")) {
                    on.setSensorId(Long.parseLong(sensor.getSensorId()));
                }
            }
            // Command 1047 with value "01", the same value the lamp state is later expected to
            // hold.
            on.setCmdId(1047);
            on.setCmdArgs(new ItemSceneResultSensorCmdBean());
            on.getCmdArgs().setValue("01");
            ItemSceneResultBean action = new ItemSceneResultBean();
            action.setContainerId(Long.parseLong(lamp));
            // The first action is named "Lamp F" and the second "Lamp G", the names the editor
            // rows show and the row lookup below searches for.
            action.setContainerName(actions.isEmpty() ? "Lamp F" : "Lamp G");
            action.setResultSensor(on);
            actions.add(action);
        }
        Map<String, String> args = SceneUtils.buildConditionParams("点击", true, null, params("expressionName", "Evening",
                "expressionAvatar", "scene_avatar_0"), null);
        args.put("result", SceneUtils.toSyncJson(actions));
        // The scene is saved through the API with both actions, so only the deletion is done on
        // screen.
        call(false, ApiUrls.ADD_SCENE, args, String.class);
        TabFragmScene tab = sceneTab();

        Finger.tap(row(tab.getView().findViewById(R.id.recycler_view_scene), "Evening").findViewById(R.id.layout_item_scene));
        SceneCustoActivity custo = open(SceneCustoActivity.class, tab.getActivity());
        idleUntil(() -> custo.findViewById(R.id.top_aciv_right).isEnabled());
        // Deletes the Lamp G action by its row's delete icon, then saves.
        Finger.tap(row(custo.findViewById(R.id.rv_scene_detail), "Lamp G").findViewById(R.id.aciv_item_scene_header_delete));
        Finger.tap(custo.findViewById(R.id.top_actv_right));
        idleUntil(custo::isFinishing);
        // Runs the saved scene by id through SCENE_EXECUTE; Lamp F must reach "01", while Lamp G
        // stays at "00".
        call(false, ApiUrls.SCENE_EXECUTE, params("expressionId", String.valueOf(cloudScene("Evening").getExpressionId())), String.class);
        String lampF = String.valueOf(actions.get(0).getContainerId());
        for (int i = 0; i < 50 && !"01".equals(lampState(lampF)); i++) {
            Thread.sleep(50);
        }
        assertEquals("01", lampState(lampF));
        assertEquals("00", lampState(String.valueOf(actions.get(1).getContainerId())));
    }

    /** The first key of a scene switch is bound to a new scene that switches a lamp on; pressing the key runs it. */
    @Test
    public void bindASceneToASceneSwitchKey() throws Exception {
        DaoRoomBean room = login("13800000401");
        String lamp = addLamp(room, "Lamp D");
        // An SS100 device with a fixed serial, also written to the local device table.
        DaoRoomDeviceBean device = call(false, ApiUrls.ADD_DEVICE_URL, params("deviceSn", "SS-401", "deviceName", "Keys",
                "roomId", room.getContainerIdStr(), "vendorCode", "RM01", "productCode", "SS100"), DaoRoomDeviceBean.class).get(0);
        DatabaseManager.getInstance().getRoomDeviceBeanDao().insertOrReplace(device);
        RoomContainerBean container = call(true, ApiUrls.CONTAINER_INFO, params("containerId", device.getContainerIdStr()),
                RoomContainerBean.class).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneSwitchActivity.class).putExtra("device", device)
                .putExtra("deviceInfo", DeviceDbHelper.saveContainer(container, container.getDeviceList().get(0)));
        SceneSwitchActivity keys = Robolectric.buildActivity(SceneSwitchActivity.class, intent).setup().visible().get();

        View key = keys.findViewById(R.id.orwv_scene_0);
        // A down and an up 10 ms apart at (5, 5) go through the key's own touch handling instead
        // of click().
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        SceneCustoActivity custo = open(SceneCustoActivity.class, keys);
        addAction(custo, row(custo.findViewById(R.id.rv_scene_detail), custo.getString(R.string.scene_device_title_task))
                .findViewById(R.id.aciv_item_scene_header_add), "Lamp D");
        click(custo.findViewById(R.id.top_actv_right));
        idleUntil(custo::isFinishing);
        back(custo, keys);

        // The key's label is the name its new scene got, and the cloud scene by that name must
        // carry the type "绑定".
        String name = ((OvalRippleWaveView) key).getTextStr();
        com.ralmelor.smarthome.beans.scenes.SceneBean bound = cloudScene(name);
        assertEquals("绑定", bound.getExpressionType());
        // The key press is simulated by Stubs.cloud.sense reporting "01" on the device's
        // "01000500F5" sensor; the lamp is then polled.
        for (DaoSensorBean sensor : container.getSensorList()) {
            if (sensor.getSensorSn().equals("01000500F5")) {
                Stubs.cloud.sense(sensor.getSensorId(), "01");
            }
        }
        for (int i = 0; i < 50 && !"01".equals(lampState(lamp)); i++) {
            Thread.sleep(50);
        }
        assertEquals("01", lampState(lamp));
    }

    /** A device of the product in the room, kept by the app as an added device is. */
    private static DaoRoomDeviceBean addDevice(DaoRoomBean room, String productCode, String name) throws InterruptedException {
        // Same serial scheme as addLamp; the device is also written to the local device table.
        DaoRoomDeviceBean device = call(false, ApiUrls.ADD_DEVICE_URL, params("deviceSn", name + room.getContainerIdStr(), "deviceName", name,
                "roomId", room.getContainerIdStr(), "vendorCode", "RM01", "productCode", productCode), DaoRoomDeviceBean.class).get(0);
        DatabaseManager.getInstance().getRoomDeviceBeanDao().insertOrReplace(device);
        return device;
    }

    /** The screen the device's tile opens on the room tab's first page (every device). */
    private static <A extends Activity> A fromTile(Class<A> screen, String name) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView[] tiles = new RecyclerView[1];
        // Waits for the room tab page whose containerId argument is "-1" and whose view exists,
        // taking its rv_only_one list; if several match, the last wins.
        idleUntil(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab instanceof TabFragmRoom) {
                    for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                        if (page instanceof ItemTabFragmRoom && page.getView() != null && "-1".equals(page.getArguments().getString("containerId"))) {
                            tiles[0] = page.getView().findViewById(R.id.rv_only_one);
                        }
                    }
                }
            }
            return tiles[0] != null;
        });
        // The device tile is found by name and tapped, and the screen must then be started from
        // the main activity.
        click(row(tiles[0], name).findViewById(R.id.rl_v3_room_device));
        return open(screen, main);
    }

    /** Binds a new scene switching the lamp on to the key, as the key's click opens the scene editor. */
    private static void bindLamp(Activity keys, View key, String lamp) throws InterruptedException {
        // Click, editor, one lamp action, save, then the editor's result back to the key screen.
        click(key);
        SceneCustoActivity custo = open(SceneCustoActivity.class, keys);
        addAction(custo, row(custo.findViewById(R.id.rv_scene_detail), custo.getString(R.string.scene_device_title_task))
                .findViewById(R.id.aciv_item_scene_header_add), lamp);
        click(custo.findViewById(R.id.top_actv_right));
        idleUntil(custo::isFinishing);
        back(custo, keys);
    }

    /** SS200 (1053): the scene panel, opened from its room tile, binds its first key to a new scene; the key's report runs it. */
    @Test
    public void bindASceneToAKeyOfTheScenePanel() throws Exception {
        DaoRoomBean room = login("13800000402");
        String lamp = addLamp(room, "Lamp G");
        DaoRoomDeviceBean panel = addDevice(room, "SS200", "Panel");
        NewSceneSwitchActivity keys = fromTile(NewSceneSwitchActivity.class, "Panel");

        // The panel's first key, nssil_scene_switch_1, gets the scene.
        bindLamp(keys, keys.findViewById(R.id.nssil_scene_switch_1), "Lamp G");
        // The key's new scene is looked up by the name "Key 1" and must have the type "绑定".
        assertEquals("绑定", cloudScene("Key 1").getExpressionType());
        // Fresh container info supplies the panel's sensor ids, and "01" reported on its
        // "01000500F5" sensor simulates the key press.
        for (DaoSensorBean sensor : call(true, ApiUrls.CONTAINER_INFO, params("containerId", panel.getContainerIdStr()),
                RoomContainerBean.class).get(0).getSensorList()) {
            if (sensor.getSensorSn().equals("01000500F5")) {
                Stubs.cloud.sense(sensor.getSensorId(), "01");
            }
        }
        for (int i = 0; i < 50 && !"01".equals(lampState(lamp)); i++) {
            Thread.sleep(50);
        }
        assertEquals("01", lampState(lamp));
    }

    /** OS100 (1059): the orange switch, opened from its room tile, binds its first key to a new scene; a long press on the key runs it. */
    @Test
    public void bindAndRunASceneOnTheOrangeSwitch() throws Exception {
        DaoRoomBean room = login("13800000403");
        String lamp = addLamp(room, "Lamp H");
        addDevice(room, "OS100", "Orange");
        SceneOrangeActivity keys = fromTile(SceneOrangeActivity.class, "Orange");
        View key = keys.findViewById(R.id.nssil_scene_switch_1);
        // the keys show once the switch's scenes have loaded
        idleUntil(key::isShown);
        bindLamp(keys, key, "Lamp H");
        // press() long-clicks only a laid-out, shown key; the lamp is then polled.
        press(key);
        for (int i = 0; i < 50 && !"01".equals(lampState(lamp)); i++) {
            Thread.sleep(50);
        }
        assertEquals("01", lampState(lamp));
    }

    /** WR100 (1025): a key of the wireless remote gets a new scene; the name typed after its action enables saving. */
    @Test
    public void aRemoteKeysSceneTakesTheNameTyped() throws Exception {
        DaoRoomBean room = login("13800000404");
        addLamp(room, "Lamp R");
        addDevice(room, "WR100", "Remote");
        com.obvifen.smarthome_app.activities.WireLessRemoteControlActivity remote =
                fromTile(com.obvifen.smarthome_app.activities.WireLessRemoteControlActivity.class, "Remote");
        // The remote's top key opens the scene editor.
        click(remote.findViewById(R.id.top));
        SceneCustoActivity custo = open(SceneCustoActivity.class, remote);
        addAction(custo, row(custo.findViewById(R.id.rv_scene_detail), custo.getString(R.string.scene_device_title_task))
                .findViewById(R.id.aciv_item_scene_header_add), "Lamp R");
        TextView name = custo.findViewById(R.id.ewdt_scene_custo_edit);
        name.requestFocus();
        name.setText("Up");
        // Only the enabled state is checked; the scene is not saved.
        assertTrue(custo.findViewById(R.id.top_actv_right).isEnabled());
    }

    /** WR100 (1025): a long press on a remote key deletes its saved scene; the key's ring dims and a tap starts a new scene. */
    @Test
    public void aRemoteKeyWhoseSceneIsDeletedStartsANewScene() throws Exception {
        DaoRoomBean room = login("13800000407");
        addLamp(room, "Lamp S");
        addDevice(room, "WR100", "Remote");
        com.obvifen.smarthome_app.activities.WireLessRemoteControlActivity remote =
                fromTile(com.obvifen.smarthome_app.activities.WireLessRemoteControlActivity.class, "Remote");
        click(remote.findViewById(R.id.top));
        SceneCustoActivity custo = open(SceneCustoActivity.class, remote);
        addAction(custo, row(custo.findViewById(R.id.rv_scene_detail), custo.getString(R.string.scene_device_title_task))
                .findViewById(R.id.aciv_item_scene_header_add), "Lamp S");
        ((TextView) custo.findViewById(R.id.ewdt_scene_custo_edit)).setText("Up");
        // Saves, then returns the editor's result to the remote screen before the cloud is checked
        // for "Up".
        click(custo.findViewById(R.id.top_actv_right));
        idleUntil(custo::isFinishing);
        back(custo, remote);
        assertNotNull(cloudScene("Up"));
        // the key's ring fills with its new scene
        com.obvifen.smarthome_app.control.CircleButton key = remote.findViewById(R.id.top);
        // Waits until the key's child state is STATE_FILLED before the long press.
        idleUntil(() -> key.childView.state == com.obvifen.smarthome_app.control.CircleButtonChild.STATE_FILLED);
        // The long press must delete the scene: the wait ends on STATE_DIM, then the cloud must no
        // longer list "Up".
        press(key);
        idleUntil(() -> key.childView.state == com.obvifen.smarthome_app.control.CircleButtonChild.STATE_DIM);
        assertEquals(null, cloudScene("Up"));
        assertEquals(com.obvifen.smarthome_app.control.CircleButtonChild.STATE_DIM, key.childView.state);
        // A tap must now start the editor with no "scene" extra, so it opens empty rather than on
        // the deleted scene.
        click(key);
        idleUntil(() -> shadowOf(remote).peekNextStartedActivity() != null);
        Intent editor = shadowOf(remote).getNextStartedActivity();
        assertEquals(SceneCustoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(null, editor.getSerializableExtra("scene"));
    }

    /** An automation "when the lamp turns on, switch it on" as the scene editor saves it; answers its id. */
    private static long addAutomation(String lampContainer) throws InterruptedException {
        String sensorId = null;
        // Looks up the lamp's "0100060000" sensor id; if none is listed, sensorId stays null and
        // Long.parseLong throws NumberFormatException.
        for (DaoSensorBean sensor : call(true, ApiUrls.CONTAINER_INFO, params("containerId", lampContainer), RoomContainerBean.class)
                .get(0).getSensorList()) {
            if (sensor.getSensorSn().equals("0100060000")) {
                sensorId = sensor.getSensorId();
            }
        }
        ItemSceneCondiSensorBean sensor = new ItemSceneCondiSensorBean();
        sensor.setSensorId(Long.parseLong(sensorId));
        // The condition is data.value == 1 on that sensor, passed at index 0 to
        // buildConditionParams with type "条件" and name "Watch".
        sensor.setJavascript("data.value == 1");
        ItemSceneCondiBean condition = new ItemSceneCondiBean();
        condition.setConditionSensor(sensor);
        Map<String, String> args = SceneUtils.buildConditionParams("条件", true, java.util.Collections.singletonList(
                new DragItemSceneCondiBean(0, condition)), params("expressionName", "Watch", "expressionAvatar", "scene_avatar_0"), null);
        ItemSceneResultBean delay = new ItemSceneResultBean();
        // A single delay of pending "1000" is the only action, as in addScene.
        delay.setPending("1000");
        args.put("result", SceneUtils.toSyncJson(java.util.Collections.singletonList(delay)));
        // the editor shows an automation's effective time and sends it, all day when untouched
        args.put("effectiveCondition", SceneUtils.effectiveToJson(new com.ralmelor.smarthome.beans.scenes.EffectiveConditionBean()));
        // The answer is parsed as a SceneBean so the new scene's expression id can be returned.
        return call(false, ApiUrls.ADD_SCENE, args, com.ralmelor.smarthome.beans.scenes.SceneBean.class).get(0).getExpressionId();
    }

    /** The automation page of the scene tab. */
    private static RecyclerView automations(TabFragmScene tab) throws InterruptedException {
        // Taps the indicator's second child to switch to the automation page.
        click(((ViewGroup) tab.getView().findViewById(R.id.vpi_scene)).getChildAt(1));
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view_task);
        // the pager slides the page in, a step each frame it draws
        ViewPager pager = tab.getView().findViewById(R.id.vp_scene);
        // computeScroll is called by hand each round; the wait ends when scrollX equals the
        // pager's width, page 1 fully in view, e.g. 480 for a 480-pixel pager.
        idleUntil(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getWidth();
        });
        return list;
    }

    /** An automation is turned off with its switch on the automation page; the cloud and the local copy agree. */
    @Test
    public void turnAnAutomationOff() throws Exception {
        long id = addAutomation(addLamp(login("13800000521"), "Lamp E"));
        RecyclerView list = automations(sceneTab());

        // Taps the switch on the Watch row; the wait and both assertions compare the status code
        // "禁用", locally by id and on the cloud.
        click(row(list, "Watch").findViewById(R.id.sb_item_auto_switch));
        idleUntil(() -> "禁用".equals(DatabaseManager.getInstance().getSceneBeanDao().load(id).getStatusCode()));
        assertEquals("禁用", DatabaseManager.getInstance().getSceneBeanDao().load(id).getStatusCode());
        assertEquals("禁用", cloudScene("Watch").getStatusCode());
    }

    /** An automation's effective time is set to start at 08:00 from its editor and saved. */
    @Test
    public void setAnAutomationsEffectiveTime() throws Exception {
        addAutomation(addLamp(login("13800000552"), "Lamp F"));
        TabFragmScene tab = sceneTab();
        // The automation card opens the editor, and its effective-time row must become visible
        // before it is used.
        click(row(automations(tab), "Watch").findViewById(R.id.cv_scene_auto));
        SceneCustoActivity custo = open(SceneCustoActivity.class, tab.getActivity());
        idleUntil(() -> custo.findViewById(R.id.fl_scene_base_effect).getVisibility() == View.VISIBLE);

        click(custo.findViewById(R.id.fl_scene_base_effect));
        SceneEffectActivity effect = open(SceneEffectActivity.class, custo);
        // The start row opens a time dialog; its hour wheel is set to index 8 before confirming.
        click(effect.findViewById(R.id.ll_scene_effect_start));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((LoopView<?>) dialog.findViewById(R.id.time_wheel_hour)).setInitPosition(8);
        // Confirming applies the wheel's hour as the start time.
        click(dialog.findViewById(R.id.btn_confirm));
        click(effect.findViewById(R.id.top_actv_right));
        back(effect, custo);
        // The editor must show 08:00 to 00:00 of the next day before saving.
        assertEquals("08:00 - (" + custo.getString(R.string.next_day) + ")00:00", ((TextView) custo.findViewById(R.id.actv_scene_effect_time)).getText().toString());

        click(custo.findViewById(R.id.top_actv_right));
        idleUntil(custo::isFinishing);
        // The cloud keeps the start in seconds: 8 * 3600 = 28800.
        assertEquals(8 * 3600, cloudScene("Watch").getEffectiveCondition().getEffectiveStart());
    }

    /** A scene with a sensor condition: "when lamp A turns on, switch lamp B on" is made in the editor and fires at the cloud. */
    @Test
    public void createAnAutomationWithASensorCondition() throws Exception {
        DaoRoomBean room = login("13800000532");
        String lamp1 = addLamp(room, "Lamp A");
        String lamp2 = addLamp(room, "Lamp B");
        TabFragmScene tab = sceneTab();

        SceneTypeActivity type = chooseCustomScene(tab);
        SceneCustoActivity custo = open(SceneCustoActivity.class, type);
        RecyclerView detail = custo.findViewById(R.id.rv_scene_detail);
        SceneCondiTypeActivity condiType = addCondition(custo);
        // The actv_scene_condi_condi entry leads to the device list, started here from the
        // condition type screen rather than the editor.
        click(condiType.findViewById(R.id.actv_scene_condi_condi));
        SceneSupportActivity support = open(SceneSupportActivity.class, condiType);
        click(row(support.findViewById(R.id.rv_scene_detail), "Lamp A").findViewById(R.id.ll_item_scene_support));
        SceneSensorsActivity sensors = open(SceneSensorsActivity.class, support);
        pickSensorValue(sensors, "On");
        // Results go back one level at a time, innermost first: sensors, device list, condition
        // types, editor.
        back(sensors, support);
        back(support, condiType);
        back(condiType, custo);
        View tasks = row(detail, custo.getString(R.string.scene_device_title_task));
        addAction(custo, tasks.findViewById(R.id.aciv_item_scene_header_add), "Lamp B");
        click(custo.findViewById(R.id.top_actv_right));
        idleUntil(custo::isFinishing);
        back(custo, type);
        // Waits for the automation page to list the new scene under the text "Lamp A: On".
        row(automations(tab), "Lamp A: On");

        // Reporting "01" on lamp A's "0100060000" sensor must make the cloud switch lamp B.
        for (DaoSensorBean sensor : call(true, ApiUrls.CONTAINER_INFO, params("containerId", lamp1), RoomContainerBean.class).get(0).getSensorList()) {
            if (sensor.getSensorSn().equals("0100060000")) {
                Stubs.cloud.sense(sensor.getSensorId(), "01");
            }
        }
        for (int i = 0; i < 50 && !"01".equals(lampState(lamp2)); i++) {
            Thread.sleep(50);
        }
        assertEquals("01", lampState(lamp2));
    }

    /** With no tap scenes to bind, the tap scene list shows its empty notice. */
    @Test
    public void theTapSceneListShowsItsEmptyNotice() throws Exception {
        login("13800000571");
        // Built directly after login, and the wait ends when the list is gone.
        SelectedSceneListActivity scenes = Robolectric.buildActivity(SelectedSceneListActivity.class).setup().visible().get();
        idleUntil(() -> scenes.findViewById(R.id.list).getVisibility() == View.GONE);
        // The empty notice takes the place of its stub, below the hidden list.
        View notice = ((ViewGroup) scenes.findViewById(R.id.list_parent)).getChildAt(1);
        // Child 1 of list_parent must be a TitleImageView that is shown.
        assertTrue(notice instanceof TitleImageView && notice.isShown());
    }

    /** The city list, left for another app and back after a province is opened, picks the city, not its province. */
    @Test
    public void theCityListPicksTheCityAfterTheAppWasLeft() throws Exception {
        login("13800000535");
        SceneCustoActivity custo = open(SceneCustoActivity.class, chooseCustomScene(sceneTab()));
        SceneCondiTypeActivity condiType = addCondition(custo);
        click(condiType.findViewById(R.id.actv_scene_condi_nature));
        // Built from the condition screen's started intent without open(), keeping the controller
        // for the lifecycle steps below.
        org.robolectric.android.controller.ActivityController<SceneNaturalActivity> screen =
                Robolectric.buildActivity(SceneNaturalActivity.class, shadowOf(condiType).getNextStartedActivity()).setup().visible();
        SceneNaturalActivity natural = screen.get();
        click(natural.findViewById(R.id.ll_scene_city));
        // The city dialog is taken as the screen's first fragment.
        SceneCityDialog dialog = (SceneCityDialog) natural.getSupportFragmentManager().getFragments().get(0);
        android.widget.ListView cities = dialog.getDialog().getWindow().getDecorView().findViewById(R.id.lv_scene_city);
        tapRow(cities, "Zhejiang");
        // The full pause-to-resume round runs between the province tap and the city tap, and the
        // city is then looked up in the same ListView.
        screen.pause().stop().restart().start().resume();
        tapRow(cities, "Hangzhou");
        // The chosen city's code is kept as the tag of actv_scene_city.
        assertEquals("101210101", natural.findViewById(R.id.actv_scene_city).getTag());
    }
}
