/*
 * Drives the app's camera screens end to end under Robolectric against the servers that
 * Stubs.start() brings up once per class. Most tests first build an account with call(), which
 * posts or gets one API URL and blocks until its JsonCallback answers. tile() then stores a room
 * and a camera the way the room tab does, and the screen is built from that intent. Waits go
 * through idleUntil, which alternates fake main-looper time with real sleeps so HTTP and SDK
 * threads can answer. DatabaseManager's singleton is cleared around every test so each one opens
 * its own database.
 */
package com.obvifen.smarthome_app.cameras;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.AbsListView;
import android.widget.ListView;
import com.obvifen.smarthome_app.activities.AddDeviceActivity;
import com.obvifen.smarthome_app.activities.EnterNetworkWayActivity;
import com.obvifen.smarthome_app.activities.RealityDeviceActivity;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.activities.scan.CameraScanDeviceActivity;
import com.obvifen.smarthome_app.daobeans.DaoJsonCategory;
import com.obvifen.smarthome_app.daobeans.DaoWifiBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import app.sync.CategorySync;
import app.util.AppUtils;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BridgeService;
import com.obvifen.smarthome_app.activities.CameraPlayActivity;
import com.obvifen.smarthome_app.activities.MainActivity;
import com.ralmelor.smarthome.uis.mains.TabFragmRoom;
import android.support.v4.app.Fragment;
import app.floating.FloatWindowManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import com.obvifen.smarthome_app.activities.CameraPlayBackActivity;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.yingshis.CameraEzvizActivity;
import com.obvifen.smarthome_app.activities.yingshis.EzvizHistoryActivity;
import com.obvifen.smarthome_app.activities.yingshis.EzvizSDSettingActivity;
import com.obvifen.smarthome_app.activities.yingshis.EzvizSettingActivity;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoPlatformBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.widgets.GridFrameLayout;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.OpenApiServer;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import app.ezviz.EzvizTasks;
import okhttp3.Call;
import smarthome.Finger;
import smarthome.Stubs;
import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** EZVIZ and P2P cameras opened from their room tile, against the cloud, EZVIZ (SDK, REST) and P2P stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreensTest.ShadowToneTrack.class)
public class CameraScreensTest {

    /**
     * Runs once for the class, so the servers and any state they hold, such as
     * OpenApiServer.switches and EZOpenSDK cameras, carry over between tests; that is why each
     * test uses its own phone number and serial.
     */
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    /**
     * Runs both before and after each test. Queued main-thread work is drained first so it runs
     * against the manager it was queued with. The reflective reset then makes the next
     * DatabaseManager.getInstance() build a fresh manager on this test's database.
     */
    @Before
    @After
    public void resetDatabase() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Sends one request and waits for it through idleUntil. It returns the parsed list on success,
     * or null on failure or timeout, so a caller's .get(0) then fails the test with a
     * NullPointerException. The one-slot array carries the answer out of the anonymous callback.
     */
    private static <T> List<T> call(String url, Map<String, String> params, Class<T> type, boolean get) throws InterruptedException {
        final Object[] answer = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        // The list type token is passed only for DaoPlatformBean answers and is null otherwise.
        // The last argument is false only when a String is asked for.
        JsonCallback<T> callback = new JsonCallback<T>(RuntimeEnvironment.getApplication(), type,
                type == DaoPlatformBean.class ? new TypeToken<List<DaoPlatformBean>>() {
                }.getType() : null, type != String.class) {
            @Override
            public void onSuccess(List<T> data) {
                answer[0] = data;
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
        // The latch is counted down by either callback, so the wait ends on failure as well as on
        // success.
        idleUntil(() -> done.getCount() == 0);
        @SuppressWarnings("unchecked") List<T> list = (List<T>) answer[0];
        return list;
    }

    /**
     * Reads the arguments as key, value, key, value. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later value.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Tries at most 200 rounds. Each round moves the main looper 50 ms of fake time and sleeps 20
     * ms of real time, so the wait gives up after 10 s of fake time. It returns quietly when it
     * gives up, which is why callers assert the condition again afterwards.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Finger.tap posts the click; the idle lets its handlers run before the caller reads the
     * screen.
     */
    private static void click(View view) {
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's laid-out row at the adapter position, as a finger finds it. */
    private static View row(AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Child views are indexed from the first visible row, so with row 3 at the top, position 5
        // is child 2. A position that is not laid out gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }


    /** A new account with a camera of the product in a room, stored as the room tab stores it; answers the tile's intent. */
    private static Intent tile(Class<? extends Activity> screen, String phone, String productCode, String serial, String extendInfo) throws Exception {
        // The order matters: verify code, register, then the token and DB key are stored before
        // any call that needs the new account.
        PrefsManager.getInstance().setToken("").commit();
        call(ApiUrls.VERIFY_CODE_URL, params("phone", phone, "signin", "true"), String.class, false);
        DaoLoginBean login = call(ApiUrls.REGISTER_URL, params("phone", phone, "password",
                "e10adc3949ba59abbe56e057f20f883e", "checkCode", Stubs.cloud.checkCode(phone)), DaoLoginBean.class, false).get(0);
        PrefsManager.getInstance().setToken(login.getApiKey()).setDbKey(login.getAccountId()).commit();
        UserSession.setLoginBean(login);
        // Each room and device is also written into the local database, because the screens read
        // them from there rather than from the server.
        DaoRoomBean room = call(ApiUrls.ROOM_ADD, params("containerName", "Hall"), DaoRoomBean.class, false).get(0);
        DatabaseManager.getInstance().getRoomBeanDao().insertOrReplace(room);
        // Clears the session's cached room list so it is loaded again with the new room.
        UserSession.setRoomList(null);
        DaoRoomDeviceBean camera = call(ApiUrls.ADD_DEVICE_URL, params("deviceSn", serial, "deviceName", "Camera",
                "roomId", room.getContainerIdStr(), "vendorCode", "RM01", "productCode", productCode,
                "extendInfo", extendInfo), DaoRoomDeviceBean.class, false).get(0);
        DatabaseManager.getInstance().getRoomDeviceBeanDao().insertOrReplace(camera);
        // The container info is fetched after the device exists so that its first device list
        // entry is this camera; saveContainer pairs the two into the "deviceInfo" extra.
        RoomContainerBean container = call(ApiUrls.CONTAINER_INFO, params("containerId", camera.getContainerIdStr()),
                RoomContainerBean.class, true).get(0);
        DaoContainerInfoBean info = DeviceDbHelper.saveContainer(container, container.getDeviceList().get(0));
        // DeviceDbHelper keeps the DAOs of the first test's database (static): store the extend info in this test's.
        DatabaseManager.getInstance().getExtendInfoDao().insertOrReplace(info.getExtendInfo());
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("device", camera).putExtra("deviceInfo", info);
    }

    /**
     * An EZVIZ camera added with its verify code (as RealityDeviceActivity adds it), the platform token applied as
     * MainActivity does, and the camera screen opened as the room tile's LoadCameraInfoTask opens it, playing.
     */
    private static CameraEzvizActivity openCamera(String phone, String serial) throws Exception {
        Intent tile = tile(CameraEzvizActivity.class, phone, "EZ100", serial, "{\"fluortieCheckCode\":\"ABCDEF\"}");
        // The platform token must be applied before getDeviceInfo, which the screen's extras
        // depend on.
        EzvizTasks.applyAccessToken(call(ApiUrls.PLATFORM_INFO, params("platform", "fluorite"), DaoPlatformBean.class, true).get(0).getAccessToken());
        EZDeviceInfo device = EZOpenSDK.getInstance().getDeviceInfo(serial);
        tile.putExtra("ezDeviceInfo", device).putExtra("ezCameraInfo", device.getCameraInfoList().get(0));
        // Built with setup().visible() so views get laid out and taps land on real bounds.
        CameraEzvizActivity screen = Robolectric.buildActivity(CameraEzvizActivity.class, tile).setup().visible().get();
        TextView level = screen.findViewById(R.id.tv_video_level);
        // The level shows once the stream plays.
        idleUntil(() -> level.getText().length() > 0);
        return screen;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The camera plays; zoom, quality, a still and the four-camera grid. */
    @Test
    public void watchZoomChangeQualityCaptureAndShowTheGrid() throws Exception {
        // Each test opens its camera under a distinct phone and serial because the SDK's camera
        // map outlives the test.
        CameraEzvizActivity screen = openCamera("13800000411", "C12345678");
        EZOpenSDK.Camera camera = EZOpenSDK.getInstance().getCamera("C12345678");

        // Opening the pan/tilt panel comes before the zoom-in key, which is reachable only from
        // it.
        click(screen.findViewById(R.id.iv_plat));
        click(screen.findViewById(R.id.iv_plat_plus));
        // The zoom reaches the SDK camera off the main thread, hence the wait before asserting.
        idleUntil(() -> camera.zoom == 1);
        assertEquals(1, camera.zoom);
        // The pan/tilt panel takes the place of the snapshot key until it is closed.
        click(screen.findViewById(R.id.iv_plat_close));

        TextView level = screen.findViewById(R.id.tv_video_level);
        click(level);
        // The quality choices are in the popup that the level label opens; the third entry of
        // ezviz_camera_def_list is the label expected for the chosen quality.
        click(latestPopup().getContentView().findViewById(R.id.tv_sp_def));
        String smooth = screen.getResources().getStringArray(R.array.ezviz_camera_def_list)[2];
        idleUntil(() -> smooth.contentEquals(level.getText()));
        assertEquals(smooth, level.getText().toString());
        // Checks that the SDK camera's stored level changed too, not only the label.
        assertEquals(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel(), camera.info.getCameraInfoList().get(0).getVideoLevel().getVideoLevel());

        click(screen.findViewById(R.id.iv_shot));
        // Both checks guard against the latest popup still being the quality popup or there being
        // none yet.
        idleUntil(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.img_camera_pict) != null);
        assertNotNull(latestPopup().getContentView().findViewById(R.id.img_camera_pict));

        GridFrameLayout grid = screen.findViewById(R.id.gfl_camera_top);
        // The 100 ms idle lets the grid re-lay out its four frames. Each is then expected at half
        // the grid's width and height, so a 1080 × 720 grid gives 540 × 360 tiles (integer
        // division).
        click(screen.findViewById(R.id.iv_gird));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int id : new int[]{R.id.ofl_camera_1, R.id.ofl_camera_2, R.id.ofl_camera_3, R.id.ofl_camera_4}) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) screen.findViewById(id).getLayoutParams();
            assertEquals(grid.getWidth() / 2, lp.width);
            assertEquals(grid.getHeight() / 2, lp.height);
        }
    }

    /** The screen that from started, opened as Android would. */
    private static <A extends Activity> A open(Class<A> screen, Activity from) throws InterruptedException {
        // Robolectric does not start activities; this waits for the recorded intent, checks its
        // target class, and builds that screen from the same intent.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        A opened = Robolectric.buildActivity(screen, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** Playback opens on the day's recordings and plays the first; the day before plays its first too. */
    @Test
    public void playBackTheRecordings() throws Exception {
        CameraEzvizActivity screen = openCamera("13800000421", "D12345678");
        click(screen.findViewById(R.id.tv_camera_play_back));
        EzvizHistoryActivity history = open(EzvizHistoryActivity.class, screen);
        View play = history.findViewById(R.id.iv_history_play);
        // The play key turns selected once a recording plays.
        idleUntil(play::isSelected);
        assertTrue(play.isSelected());

        // Cleared by hand so the next wait sees the earlier day's playback select it again.
        play.setSelected(false);
        click(history.findViewById(R.id.iv_ezviz_history_data_pre));
        idleUntil(play::isSelected);
        assertTrue(play.isSelected());
        assertEquals(View.GONE, history.findViewById(R.id.tv_ezviz_no_history).getVisibility());
    }

    /** The day picker opens on a month in which the clocks go forward at midnight (Azores, 29 March). */
    @Test
    public void pickADayInAMonthWhoseClocksSkipMidnight() throws Exception {
        // The zone and the fixed clock are process-wide Joda-Time state, so they are restored in
        // finally even when an assertion fails.
        DateTimeZone zone = DateTimeZone.getDefault();
        DateTimeZone.setDefault(DateTimeZone.forID("Atlantic/Azores"));
        // The clock is fixed before the camera opens so the history screen takes its day and month
        // from this instant in the Azores zone.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 3, 30, 12, 0).getMillis());
        try {
            CameraEzvizActivity screen = openCamera("13800000422", "L12345678");
            click(screen.findViewById(R.id.tv_camera_play_back));
            EzvizHistoryActivity history = open(EzvizHistoryActivity.class, screen);
            TextView date = history.findViewById(R.id.rtv_ezviz_history_date);
            idleUntil(() -> date.getText().length() > 0);
            click(date);
            // Idles 500 ms so the picker dialog can build its month before it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(picker.isShowing());
            assertEquals("2026/03", ((TextView) picker.findViewById(R.id.tv_ezviz_calendar_date)).getText().toString());
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
            DateTimeZone.setDefault(zone);
        }
    }

    /** Sound, light, mirror and all-day recording set from the feature menu, and kept when the screens open again. */
    @Test
    public void changeEachSettingAndSeeItKept() throws Exception {
        CameraEzvizActivity screen = openCamera("13800000431", "E12345678");
        click(screen.findViewById(R.id.base_top_right_img));
        click(latestPopup().getContentView().findViewById(R.id.dialog_feature));
        EzvizSettingActivity settings = open(EzvizSettingActivity.class, screen);
        CompoundButton sound = settings.findViewById(R.id.sb_ezviz_voice);
        CompoundButton light = settings.findViewById(R.id.sb_ezviz_light);
        // Both switches start on, so each tap below turns one off; the server records it under
        // "serial/name" as 0.
        idleUntil(() -> sound.isChecked() && light.isChecked());
        click(sound);
        idleUntil(() -> Integer.valueOf(0).equals(OpenApiServer.switches.get("E12345678/sound")));
        click(light);
        idleUntil(() -> Integer.valueOf(0).equals(OpenApiServer.switches.get("E12345678/light")));
        // This row, going by the keys checked below, sets the mirror switch, recorded as 1.
        click(settings.findViewById(R.id.tv_ezviz_setting_rate));
        idleUntil(() -> OpenApiServer.switches.containsKey("E12345678/mirror"));
        assertEquals(Integer.valueOf(1), OpenApiServer.switches.get("E12345678/mirror"));

        click(settings.findViewById(R.id.tv_ezviz_setting_sd));
        EzvizSDSettingActivity sd = open(EzvizSDSettingActivity.class, settings);
        CompoundButton fullday = sd.findViewById(R.id.sb_ezviz_fullday);
        idleUntil(fullday::isChecked);
        click(fullday);
        idleUntil(() -> Integer.valueOf(0).equals(OpenApiServer.switches.get("E12345678/fullday")));

        // Built from the same intents but without visible(), to check that the values are read
        // back from the server.
        EzvizSettingActivity reopened = Robolectric.buildActivity(EzvizSettingActivity.class, settings.getIntent()).setup().get();
        View shown = reopened.findViewById(R.id.llc_ezviz_setting);
        // The setting panel shows only after its values have loaded, so the switches are read
        // after that.
        idleUntil(() -> shown.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(((CompoundButton) reopened.findViewById(R.id.sb_ezviz_voice)).isChecked());
        assertFalse(((CompoundButton) reopened.findViewById(R.id.sb_ezviz_light)).isChecked());
        EzvizSDSettingActivity sdAgain = Robolectric.buildActivity(EzvizSDSettingActivity.class, sd.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A real sleep between two idles gives background loading time to answer before the
        // full-day switch is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CompoundButton) sdAgain.findViewById(R.id.sb_ezviz_fullday)).isChecked());
    }

    /** A P2P camera connects and streams; its playback lists the card's recordings and plays one. */
    @Test
    public void watchAP2pCameraAndPlayARecording() throws Exception {
        // NativeCaller.cameraDid is the id the P2P native layer answers for, so the stored camera
        // matches the one that connects.
        Intent tile = tile(CameraPlayActivity.class, "13800000441", "CA100", NativeCaller.cameraDid, "{}");
        CameraPlayActivity screen = Robolectric.buildActivity(CameraPlayActivity.class, tile).setup().visible().get();
        // Android creates the bridge service the screen started once the screen is up; the camera answers later.
        Robolectric.setupService(BridgeService.class);
        View hint = screen.findViewById(R.id.actv_camera_hint);
        // The hint hides once the stream starts.
        idleUntil(() -> hint.getVisibility() == View.GONE);
        assertEquals(View.GONE, hint.getVisibility());

        click(screen.findViewById(R.id.tv_camera_play_back));
        CameraPlayBackActivity playback = open(CameraPlayBackActivity.class, screen);
        ExpandableListView files = playback.findViewById(R.id.play_back_edlv);
        idleUntil(() -> files.getExpandableListAdapter() != null && files.getExpandableListAdapter().getGroupCount() > 0);
        // Group 0 is expanded before its first child has a flat list position that can be tapped.
        files.expandGroup(0);
        TextView time = playback.findViewById(R.id.tv_play_back_time);
        Finger.tapRow(files, files.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        // The start text is captured before the tap; the wait then looks for any change, meaning
        // the recording began to play.
        String start = time.getText().toString();
        idleUntil(() -> !start.contentEquals(time.getText()));
        assertTrue(time.getText().length() > 0);
    }

    /** A P2P camera put on the Wi-Fi from the camera scan screen ConnectWifiActivity opens, found on the LAN and added. */
    @Test
    public void addACameraFoundOnTheLan() throws Exception {
        // The scan screen takes its product, Wi-Fi and WLAN flag from extras, as when another
        // screen opens it.
        Intent intent = new Intent().putExtra("childDevice", product("13800000241", "CA100"))
                .putExtra("wifiDao", new DaoWifiBean("Home", "secret", "", false)).putExtra("isWlan", true);
        // ConnectWifiActivity hands a WIFI_VIDEO product to BaseScanDeviceActivity.startByType(.., 3, ..): this screen.
        CameraScanDeviceActivity scan = Robolectric.buildActivity(CameraScanDeviceActivity.class, intent).setup().visible().get();
        ListView found = scan.findViewById(R.id.scanned_device_list);
        // The list fills once the camera is found on the LAN.
        idleUntil(() -> found.getAdapter().getCount() > 0);
        click(row(found, 0).findViewById(R.id.lly_add_device));
        assertEquals(1, bindInARoom(scan, "1036"));
        // Finishing the scan screen stops its scanning so it does not run into later tests.
        scan.finish();
    }

    /** Robolectric's AudioTrack, also keeping the 16-bit samples written to it (Robolectric's reports only byte writes). */
    @Implements(AudioTrack.class)
    public static class ShadowToneTrack extends ShadowAudioTrack {
        /**
         * Static and shared across tests; the sound test clears it before it starts.
         */
        static final List<short[]> written = new CopyOnWriteArrayList<>();

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            written.add(Arrays.copyOfRange(data, offset, offset + size));
            return size;
        }
    }

    /**
     * Sound-wave camera (1044): the scan screen ConnectWifiActivity opens plays the Wi-Fi packet (BSSID end,
     * password, sum) as 50 ms tones, 6500 Hz + 200 Hz per half byte, then finds the camera on the LAN and adds it.
     */
    @Test
    public void addACameraPairedBySound() throws Exception {
        // Cleared first so get(0) below is this test's first written buffer.
        ShadowToneTrack.written.clear();
        DaoJsonDeviceBean camera = product("13800000245", "VC100");
        // Its device page offers the Wi-Fi way only.
        assertEquals(View.GONE, Robolectric.buildActivity(RealityDeviceActivity.class, new Intent().putExtra("childDevice", camera))
                .setup().get().findViewById(R.id.add_circle_lan).getVisibility());
        Intent intent = new Intent().putExtra("childDevice", camera)
                .putExtra("wifiDao", new DaoWifiBean("Home", "secret", "57", false)).putExtra("isWlan", true);
        CameraScanDeviceActivity scan = Robolectric.buildActivity(CameraScanDeviceActivity.class, intent).setup().visible().get();
        ListView found = scan.findViewById(R.id.scanned_device_list);
        // Waits for both the tones and a found camera, since pairing and the LAN scan finish
        // separately.
        idleUntil(() -> !ShadowToneTrack.written.isEmpty() && found.getAdapter().getCount() > 0);
        short[] pcm = ShadowToneTrack.written.get(0);
        // Each tone (2205 samples) read back by its zero crossings, f / 10, as its step above 6500 Hz.
        int[] tones = new int[pcm.length / 2205];
        for (int t = 0; t < tones.length; t++) {
            int crossings = 0;
            // Compares each sample with the one before it, so the count covers only pairs inside
            // the same tone.
            for (int i = t * 2205 + 1; i < (t + 1) * 2205; i++) {
                crossings += (pcm[i - 1] < 0) != (pcm[i] < 0) ? 1 : 0;
            }
            // For example, 970 crossings give 9700 Hz, and (9700 − 6500) / 200 = 16. An error of
            // one crossing moves the result by only 0.05 of a step, which rounding absorbs.
            tones[t] = Math.round((crossings * 10 - 6500) / 200f);
        }
        // Start, 0x57 (17: the same half byte again), "secret", the sum 0xdd, end.
        assertArrayEquals(new int[]{16, 5, 7, 17, 7, 3, 6, 5, 6, 3, 7, 2, 6, 5, 7, 4, 13, 17, 13, 18}, tones);
        click(row(found, 0).findViewById(R.id.lly_add_device));
        assertEquals(1, bindInARoom(scan, "1044"));
        scan.finish();
    }

    /** A new account with the app's product catalogue; answers the catalogue's camera of the product code. */
    private static DaoJsonDeviceBean product(String phone, String productCode) throws Exception {
        // Called only for its account, room and database setup; the SK100 camera it returns is
        // dropped.
        tile(CameraPlayActivity.class, phone, "SK100", "SK100-" + phone, "{}");
        String raw = AppUtils.readRawResource(RuntimeEnvironment.getApplication(), R.raw.category);
        // The bundled catalogue is stored locally so findDevice can look the product up without
        // the server.
        CategorySync.saveCategory(HttpHelper.gson.fromJson(raw, DaoJsonCategory.class));
        // Starts the bridge service before the screens that use it open.
        Robolectric.setupService(BridgeService.class);
        return CategorySync.findDevice("RM01", productCode);
    }

    /** Binds the camera on the AddDeviceActivity that from opened; answers how many cameras of the view id the room holds. */
    private static long bindInARoom(Activity from, String viewId) throws InterruptedException {
        // Opens the add screen that from recorded, taps bind, and waits until the local room
        // device table has a row of that view id.
        AddDeviceActivity add = open(AddDeviceActivity.class, from);
        click(add.findViewById(R.id.bind_circle_device));
        DaoRoomDeviceBeanDao devices = DatabaseManager.getInstance().getRoomDeviceBeanDao();
        idleUntil(() -> devices.queryBuilder().where(DaoRoomDeviceBeanDao.Properties.ViewId.eq(viewId)).count() > 0);
        // Counted again after the wait so a timeout returns 0, and the caller's assertion fails
        // instead of hanging.
        return devices.queryBuilder().where(DaoRoomDeviceBeanDao.Properties.ViewId.eq(viewId)).count();
    }

    /** EZVIZ camera by its serial and verify code: the device page adds it to the EZVIZ account as it opens. */
    @Test
    public void addAnEzvizCameraByItsSerial() throws Exception {
        Intent intent = new Intent().putExtra("childDevice", product("13800000242", "EZ100"))
                .putExtra("ysCameraSerialNo", "G12345678").putExtra("ysCameraSerialCode", "ABCDEF");
        // Only created, never shown: the add to the SDK account happens while the page opens.
        RealityDeviceActivity page = Robolectric.buildActivity(RealityDeviceActivity.class, intent).setup().get();
        assertEquals(1, bindInARoom(page, "1052"));
        // Shows that the serial reached the SDK account as well as the local room.
        assertTrue(EZOpenSDK.getInstance().getAddedSerials().contains("G12345678"));
    }

    /** Wired EZVIZ camera: the LAN pairing way adds it through the EZVIZ SDK. */
    @Test
    public void addAWiredEzvizCamera() throws Exception {
        // isWlan false is what sends the pairing way to the wired path.
        Intent intent = new Intent().putExtra("childDevice", product("13800000243", "EZ100")).putExtra("isWlan", false)
                .putExtra("ysCameraSerialNo", "H12345678").putExtra("ysCameraSerialCode", "ABCDEF");
        EnterNetworkWayActivity way = Robolectric.buildActivity(EnterNetworkWayActivity.class, intent).setup().visible().get();
        click(way.findViewById(R.id.scan_circle_text));
        assertEquals(1, bindInARoom(way, "1052"));
    }

    /**
     * Wireless EZVIZ camera: the scan screen ConnectWifiActivity opens finds it offline, puts it on the Wi-Fi
     * (smart config) and, when the minute's scan ends, adds it and lists it.
     */
    @Test
    public void addAWirelessEzvizCamera() throws Exception {
        // Set before the scan screen starts, so the SDK first reports this serial as off the Wi-Fi
        // and the screen must put it on.
        EZOpenSDK.getInstance().notOnWifi.add("J12345678");
        Intent intent = new Intent().putExtra("childDevice", product("13800000244", "EZ100"))
                .putExtra("wifiDao", new DaoWifiBean("Home", "secret", "", false)).putExtra("isWlan", true)
                .putExtra("ysCameraSerialNo", "J12345678").putExtra("ysCameraSerialCode", "ABCDEF");
        CameraScanDeviceActivity scan = Robolectric.buildActivity(CameraScanDeviceActivity.class, intent).setup().visible().get();
        ListView found = scan.findViewById(R.id.scanned_device_list);
        // The SDK camera's ssid becomes "Home" once smart config has handed it the Wi-Fi name.
        idleUntil(() -> "Home".equals(EZOpenSDK.getInstance().getCamera("J12345678").ssid));
        // Moves 61 s of fake time so the scan's minute runs out, which is when the screen adds and
        // lists the camera.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        idleUntil(() -> found.getAdapter().getCount() > 0);
        click(row(found, 0).findViewById(R.id.lly_add_device));
        assertEquals(1, bindInARoom(scan, "1052"));
        scan.finish();
    }

    /** An uninitialised SD card is formatted from its settings screen. */
    @Test
    public void formatTheSdCard() throws Exception {
        CameraEzvizActivity screen = openCamera("13800000432", "K12345678");
        // The storage status is set before the settings screens open so the SD page reads 2 and
        // shows the uninitialised state with its format key.
        EZOpenSDK.getInstance().getCamera("K12345678").storages.get(0).setStatus(2);
        click(screen.findViewById(R.id.base_top_right_img));
        click(latestPopup().getContentView().findViewById(R.id.dialog_feature));
        EzvizSettingActivity settings = open(EzvizSettingActivity.class, screen);
        click(settings.findViewById(R.id.tv_ezviz_setting_sd));
        EzvizSDSettingActivity sd = open(EzvizSDSettingActivity.class, settings);
        View format = sd.findViewById(R.id.rtv_ezviz_sd_state);
        TextView state = sd.findViewById(R.id.tv_ezviz_sd_state);
        String uninit = sd.getString(R.string.ezviz_camera_sd_state_uninit);
        // Waits for the state text before tapping, so the format key is clicked only after the
        // status has loaded.
        idleUntil(() -> uninit.contentEquals(state.getText()));
        click(format);
        idleUntil(() -> format.getVisibility() == View.GONE);
        assertEquals(View.GONE, format.getVisibility());
        // Formatting sets the storage status to 0 and hides the format key.
        assertEquals(0, EZOpenSDK.getInstance().getCamera("K12345678").storages.get(0).getStatus());
    }
}
