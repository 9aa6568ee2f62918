/*
 * Opens each device screen with the intent extras its room tile gives it, built by
 * DeviceCloud.withDevice on the stubbed cloud. Tests tap controls through smarthome.Finger, then
 * poll the cloud's stored sensor state with waitFor, or deliver MQTT pushes with pushUntil until
 * the screen shows the result. Most waits loop up to 100 times at 50 ms, idling the main looper
 * between tries, so queued UI work and HTTP callbacks can run. The helpers find and hasText walk
 * view trees from the last child back, so dialog buttons are found after their messages. Stubs
 * start once per class, and every test starts on a fresh database.
 */
package com.obvifen.smarthome_app.devices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BoshengMusicActivity;
import com.obvifen.smarthome_app.activities.CodeLockDeviceActivity;
import com.obvifen.smarthome_app.activities.ColorTemLightActivity;
import com.obvifen.smarthome_app.activities.ColorsLightActivity;
import com.obvifen.smarthome_app.activities.CurtainActivity;
import com.obvifen.smarthome_app.activities.CurtainBuActivity;
import com.obvifen.smarthome_app.activities.CurtainSwitchActivity;
import com.obvifen.smarthome_app.activities.DevicesDetailsActivity;
import com.obvifen.smarthome_app.activities.EditDeviceActivity;
import com.obvifen.smarthome_app.activities.EditDeviceNameActivity;
import com.obvifen.smarthome_app.activities.FeederActivity;
import com.obvifen.smarthome_app.activities.FloorWarmActivity;
import com.obvifen.smarthome_app.activities.FreshAirActivity;
import com.obvifen.smarthome_app.activities.ManageCodePasswordActivity;
import com.obvifen.smarthome_app.activities.MyDeviceActivity;
import com.obvifen.smarthome_app.activities.NewAirConditionerActivity;
import com.obvifen.smarthome_app.activities.SensirionActivity;
import com.obvifen.smarthome_app.activities.SmartPanelActivity;
import com.obvifen.smarthome_app.activities.SocketActivity;
import com.obvifen.smarthome_app.activities.UpdateDeviceActivity;
import com.obvifen.smarthome_app.activities.locks.LockLogActivity;
import com.obvifen.smarthome_app.activities.AirQualityTesterActivity;
import com.obvifen.smarthome_app.activities.SmartPanelChartActivity;
import com.obvifen.smarthome_app.activities.locks.LockPwdLocalActivity;
import com.obvifen.smarthome_app.activities.locks.LockPwdRecycleActivity;
import com.obvifen.smarthome_app.activities.locks.LockPwdSetActivity;
import com.obvifen.smarthome_app.activities.locks.LockPwdTypeActivity;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.widgets.dialog.WheelBottomDialog;
import com.obvifen.smarthome_app.activities.ForestPurifierActivity;
import com.obvifen.smarthome_app.activities.FreshAirSwitchActivity;
import com.obvifen.smarthome_app.activities.NewPurifierActivity;
import com.obvifen.smarthome_app.activities.PM25Activity;
import com.obvifen.smarthome_app.activities.robots.RobotWhiteActivity;
import com.zensalia.library.charts.ChartView;
import android.support.v7.widget.RecyclerView;
import org.robolectric.util.ReflectionHelpers;
import com.obvifen.smarthome_app.activities.locks.SmartLockActivity;
import com.obvifen.smarthome_app.daobeans.DaoJsonCategory;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.widgets.dialog.UpdateDialog;

import app.sync.CategorySync;
import app.util.AppUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device screens opened as the room tile opens them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceScreensTest {

    @BeforeClass
    public static void startStubs() throws Exception {
        smarthome.Stubs.start();
    }

    @org.junit.Before
    public void freshDatabase() throws Exception {
        DeviceCloud.resetDatabase();
    }

    /** ButterKnife's click guard is released by a post on the main looper, which a new test no longer runs. */
    @org.junit.After
    public void releaseClickGuard() {
        // Runs whatever is still posted on the main looper before the next test's fresh
        // application replaces it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls the stub's stored value for the sensor up to 100 times, 50 ms apart, idling the main
     * looper so the screen's queued sends go out. The final assertEquals reports the value
     * actually held if it never arrives.
     */
    private static void waitFor(DeviceCloud cloud, String sensorSn, String value) throws Exception {
        for (int i = 0; i < 100 && !value.equals(cloud.state(sensorSn)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(value, cloud.state(sensorSn));
    }

    @Test
    public void socketTurnsOnAndShowsThePushedState() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001001", "SK100");
        SocketActivity screen = Robolectric.buildActivity(SocketActivity.class, cloud.intent(SocketActivity.class)).setup().get();
        // The on circle starts hidden. It is checked again only after the push has been handled,
        // so the screen is shown to follow the device's reported state.
        assertEquals(View.GONE, screen.findViewById(R.id.img_socket_circle).getVisibility());
        smarthome.Finger.tap(screen.findViewById(R.id.img_socket));
        // "0100060000" is the on/off sensor that the socket, lights, air conditioner and purifiers
        // all use in this class; "01" is on and "00" off.
        waitFor(cloud, "0100060000", "01");
        assertTrue(DeviceCloud.deliverPush());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_socket_circle).getVisibility());
    }

    /** The room tab's tile of a new socket reads online, its quick switch turns the socket on, and the tile shows it on. */
    @Test
    public void roomTileReadsOnlineAndItsQuickSwitchTurnsOn() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001090", "SK100");
        com.obvifen.smarthome_app.activities.MainActivity main =
                Robolectric.buildActivity(com.obvifen.smarthome_app.activities.MainActivity.class).setup().visible().get();
        // Finds the last TextView reading "SK100" and climbs its parents up to the view placed
        // directly in a RecyclerView, which is the tile. The result is null until the list has
        // shown it.
        java.util.function.Supplier<View> tile = () -> {
            View name = find(main.getWindow().getDecorView(), "SK100", TextView.class);
            while (name != null && !(name.getParent() instanceof RecyclerView)) {
                name = (View) name.getParent();
            }
            return name;
        };
        // The room list loads in the background, so this polls up to about five seconds for the
        // tile.
        for (int i = 0; i < 100 && tile.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        TextView state = tile.get().findViewById(R.id.item_actv_v3_state);
        assertTrue(state.getText().length() > 0);
        // The state text must be non-empty and different from the offline string.
        assertTrue(!main.getString(R.string.main_device_offline).contentEquals(state.getText()));
        smarthome.Finger.tap(tile.get().findViewById(R.id.item_aciv_v3_right));
        waitFor(cloud, "0100060000", "01");
        // The tile reads its state afresh on each check, since the list may rebind the tile while
        // pushes arrive.
        pushUntil(() -> main.getString(R.string.main_device_open).contentEquals(
                ((TextView) tile.get().findViewById(R.id.item_actv_v3_state)).getText()));
    }

    @Test
    public void curtainOpensTheChosenLayer() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001002", "CU100");
        CurtainActivity screen = Robolectric.buildActivity(CurtainActivity.class, cloud.intent(CurtainActivity.class)).setup().get();
        // Picks the sheer layer before opening, so only the "01020000D0" sensor should open.
        smarthome.Finger.tap(screen.findViewById(R.id.imgbtn_curtain_sha));
        ShadowLooper.idleMainLooper();
        smarthome.Finger.tap(screen.findViewById(R.id.imgbtn_curtain_open));
        waitFor(cloud, "01020000D0", "01");
        // The other layer's sensor stays "00", which shows the open command went to the chosen
        // layer alone.
        assertEquals("00", cloud.state("01010000D0"));
    }

    @Test
    public void curtainMotorOpensAndCurtainSwitchCloses() throws Exception {
        // The motor's open and the switch's close each go through tap with their own account,
        // product and sensor.
        tap("13800001020", "CB100", CurtainBuActivity.class, R.id.imgbtn_curtain_open, "01010000D0", "01");
        tap("13800001021", "CS100", CurtainSwitchActivity.class, R.id.imgbtn_curtain_close, "0101020000", "01");
    }

    @Test
    public void renamedDeviceKeepsItsNewName() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001003", "LS100");
        MyDeviceActivity myDevices = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        // The device list is open before the rename, and it must pick up the new name without
        // being built again.
        assertTrue(hasText(myDevices.getWindow().getDecorView(), "LS100"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDeviceNameActivity.class)
                .putExtra("device", cloud.device.getContainerName()).putExtra("deviceId", cloud.device.getContainerIdStr());
        // The rename screen gets the current name as "device" and the container id as "deviceId",
        // not the device bean itself.
        ActivityController<EditDeviceNameActivity> controller = Robolectric.buildActivity(EditDeviceNameActivity.class, intent).setup();
        ((EditText) controller.get().findViewById(R.id.et_name)).setText("Hall lamp");
        smarthome.Finger.tap(controller.get().findViewById(R.id.base_top_right));
        // The database key is the container id parsed from its string form.
        long id = Long.parseLong(cloud.device.getContainerIdStr());
        // The save is asynchronous, so the stored name is polled for about five seconds.
        for (int i = 0; i < 100 && !"Hall lamp".equals(DatabaseManager.getInstance().getRoomDeviceBeanDao().load(id).getContainerName()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("Hall lamp", DatabaseManager.getInstance().getRoomDeviceBeanDao().load(id).getContainerName());
        // Saving closes the rename screen.
        assertTrue(controller.get().isFinishing());
        // Idling lets the still-open device list refresh before the text check.
        ShadowLooper.idleMainLooper();
        assertTrue(hasText(myDevices.getWindow().getDecorView(), "Hall lamp"));
    }

    /** Hands the stand-in's pushes to the app until the screen shows what the test waits for. */
    private static void pushUntil(java.util.function.BooleanSupplier shown) throws Exception {
        // Up to ten deliveries, each of which waits up to about five seconds; it stops as soon as
        // the condition holds. A delivery that finds no push does not fail, so only the final
        // assertion decides.
        for (int i = 0; i < 10 && !shown.getAsBoolean(); i++) {
            DeviceCloud.deliverPush();
        }
        assertTrue(shown.getAsBoolean());
    }

    /** Opens the device's screen as its room tile does, taps a control and waits for the stand-in's sensor to take the value. */
    private static <T extends Activity> T tap(String phone, String product, Class<T> screen, int control, String sensorSn, String value)
            throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice(phone, product);
        // The looper is idled after setup so the screen's start-up work has run before the tap.
        T activity = Robolectric.buildActivity(screen, cloud.intent(screen)).setup().get();
        ShadowLooper.idleMainLooper();
        smarthome.Finger.tap(activity.findViewById(control));
        waitFor(cloud, sensorSn, value);
        return activity;
    }

    @Test
    public void colourLightTurnsOn() throws Exception {
        // The sunshine control of the colour light sets the on/off sensor to on.
        tap("13800001004", "CL100", ColorsLightActivity.class, R.id.sunshine_light, "0100060000", "01");
    }

    /** Turned on, On / off and the modes move into one row and take taps; turned off, On / off is back to be tapped again. */
    @Test
    public void colourTemperatureLightTurnsOn() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001005", "CT100");
        ColorTemLightActivity lamp = Robolectric.buildActivity(ColorTemLightActivity.class, cloud.intent(ColorTemLightActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // On. The push is delivered, and the two idle seconds let the control row finish moving
        // before the mode buttons are tapped.
        smarthome.Finger.tap(lamp.findViewById(R.id.text_shine_open));
        waitFor(cloud, "0100060000", "01");
        assertTrue(DeviceCloud.deliverPush());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        smarthome.Finger.tap(lamp.findViewById(R.id.text_shine_sleep));
        // Sleep mode stores "01" and read mode "03" on the same mode sensor.
        waitFor(cloud, "0100C10000", "01");
        smarthome.Finger.tap(lamp.findViewById(R.id.text_shine_read));
        waitFor(cloud, "0100C10000", "03");
        smarthome.Finger.tap(lamp.findViewById(R.id.text_shine_open));
        // A second tap on On / off turns the lamp off; after two seconds it can be tapped again,
        // and it turns the lamp back on.
        waitFor(cloud, "0100060000", "00");
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        smarthome.Finger.tap(lamp.findViewById(R.id.text_shine_open));
        waitFor(cloud, "0100060000", "01");
    }

    /** The curtain motor's direction reset reaches its sensor, and the reset is confirmed. */
    @Test
    public void curtainDirectionResetReachesItsSensor() throws Exception {
        DeviceCloud curtain = DeviceCloud.withDevice("13800001092", "CB100");
        // The direction screen takes the container id as a long and the sensor serial from the
        // saved container info, not the device bean.
        Intent direction = new Intent(RuntimeEnvironment.getApplication(), com.obvifen.smarthome_app.activities.CurtainFeartureActivity.class)
                .putExtra("containerId", curtain.device.getContainerId()).putExtra("serialNumber", curtain.info.getDeviceSn());
        Activity reset = Robolectric.buildActivity(com.obvifen.smarthome_app.activities.CurtainFeartureActivity.class, direction).setup().visible().get();
        smarthome.Finger.tap(reset.findViewById(R.id.actv_device_feature_recovery));
        waitFor(curtain, "01010000D2", "02");
        // The success toast comes only after the cloud's push is handled.
        pushUntil(() -> reset.getString(R.string.changed_successful).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** 26 °C set on the air conditioner shows 26 once the device reports it. */
    @Test
    public void airConditionerShowsTheTemperatureSet() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001093", "AC100");
        NewAirConditionerActivity ac = Robolectric.buildActivity(NewAirConditionerActivity.class, cloud.intent(NewAirConditionerActivity.class))
                .setup().visible().get();
        TextView set = ac.findViewById(R.id.tv_temperature);
        // The screen first shows the device's reported 25 once pushes arrive, before the tap.
        pushUntil(() -> "25".contentEquals(set.getText()));
        smarthome.Finger.tap(ac.findViewById(R.id.temperature_add));
        // A second of idle time lets the screen send its new temperature before the stored value
        // is polled.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The stub must end up holding "280a" for this sensor after one step up from 25.
        waitFor(cloud, "0102010012", "280a");
        // Hands over every waiting push, so the last report, the set temperature's, decides the
        // text. The loop ends when a delivery finds nothing for about five seconds.
        while (DeviceCloud.deliverPush()) {
            // the device's reports, the set temperature's last
        }
        assertEquals("26", set.getText().toString());
    }

    @Test
    public void airConditionerAndFloorHeatingTurnOn() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001006", "AC100");
        NewAirConditionerActivity ac = Robolectric.buildActivity(NewAirConditionerActivity.class, cloud.intent(NewAirConditionerActivity.class))
                .setup().visible().get();
        View power = ac.findViewById(R.id.img_switch);
        smarthome.Finger.tap(power);
        waitFor(cloud, "0100060000", "01");
        assertTrue(DeviceCloud.deliverPush());
        // The power button is selected only after the push that reports the device on.
        assertTrue(power.isSelected());
        // Cold mode stores "04" and wind mode "07" on the mode sensor, and the speed button stores
        // "02" on the speed sensor.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS); // the buttons move into one row
        smarthome.Finger.tap(ac.findViewById(R.id.img_cold_mode));
        waitFor(cloud, "010201001C", "04");
        smarthome.Finger.tap(ac.findViewById(R.id.img_wind_mode));
        waitFor(cloud, "010201001C", "07");
        smarthome.Finger.tap(ac.findViewById(R.id.img_speed_control));
        waitFor(cloud, "0102020000", "02");
        smarthome.Finger.tap(power);
        waitFor(cloud, "0100060000", "00");
        pushUntil(() -> !power.isSelected());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS); // and back
        // With the unit off and the row moved back, the wind mode button is hidden again.
        assertEquals(View.INVISIBLE, ac.findViewById(R.id.img_wind_mode).getVisibility());
        smarthome.Finger.tap(power);
        waitFor(cloud, "0100060000", "01");
        // Floor heating runs under its own account; its open control sets the on/off sensor.
        tap("13800001007", "FW100", FloorWarmActivity.class, R.id.iv_floor_open, "0100060000", "01");
    }

    @Test
    public void temperatureSensorShowsItsReading() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001010", "SE100");
        SensirionActivity screen = Robolectric.buildActivity(SensirionActivity.class, cloud.intent(SensirionActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // The stub sets the temperature sensor to raw "D007", found by serial through the saved
        // container, then pushes it; the screen must show "20".
        smarthome.Stubs.cloud.sense(DeviceDbHelper.getFirstSensor("0804020000", cloud.device.getContainerIdStr()).getSensorId(), "D007");
        assertTrue(DeviceCloud.deliverPush());
        assertEquals("20", ((TextView) screen.findViewById(R.id.tv_temperature_degree)).getText().toString());
    }

    @Test
    public void freshAirUnitTurnsOn() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001013", "FA100");
        FreshAirActivity air = Robolectric.buildActivity(FreshAirActivity.class, cloud.intent(FreshAirActivity.class)).setup().visible().get();
        View button = air.findViewById(R.id.ib_switch);
        // Each round taps, waits for the stored value, delivers the push and lets layout settle
        // for a second.
        for (String value : new String[] {"01", "00", "01"}) { // on, off at the bottom bar, on again
            smarthome.Finger.tap(button);
            waitFor(cloud, "0100060000", value);
            assertTrue(DeviceCloud.deliverPush());
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            // The button's visible rectangle must lie inside its grandparent's, since the bottom
            // bar moves between states.
            android.graphics.Rect seen = new android.graphics.Rect(), parent = new android.graphics.Rect();
            ((View) button.getParent().getParent()).getGlobalVisibleRect(parent);
            assertTrue(button.getGlobalVisibleRect(seen) && parent.contains(seen)); // taps reach only within the parent
        }
    }

    @Test
    public void smartPanelSwitchesItsSecondChannel() throws Exception {
        tap("13800001014", "SP100", SmartPanelActivity.class, R.id.iv_channel_two, "0200060000", "01");
    }

    @Test
    public void feederSendsItsRation() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001015", "FD100");
        FeederActivity feeder = Robolectric.buildActivity(FeederActivity.class, cloud.intent(FeederActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        View button = feeder.findViewById(R.id.cpv_feeder);
        // Only ACTION_DOWN is sent, at the centre of the control, with a zero event time.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, button.getWidth() / 2f, button.getHeight() / 2f, 0));
        waitFor(cloud, "010013004A", "6400"); // one portion: 100, low byte first
    }

    @Test
    public void musicStartsPlaying() throws Exception {
        tap("13800001008", "MU100", BoshengMusicActivity.class, R.id.iv_music_play, "01000600C5", "01");
    }

    @Test
    public void wrongLockPasswordIsRefused() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001009", "LK100");
        SmartLockActivity lock = Robolectric.buildActivity(SmartLockActivity.class, cloud.intent(SmartLockActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        smarthome.Finger.tap(lock.findViewById(R.id.iv_lock_open));
        ShadowLooper.idleMainLooper();
        // The password dialog opened by the open button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ewdt_lock)).setText("654321");
        smarthome.Finger.tap(dialog.findViewById(R.id.rtv_lock_ok));
        assertTrue(DeviceCloud.deliverPush()); // the lock's challenge
        assertTrue(DeviceCloud.deliverPush()); // its answer to the signed password
        ShadowLooper.idleMainLooper();
        Dialog answer = ShadowDialog.getLatestDialog();
        // A new dialog must be showing, separate from the password dialog, with the lock's error
        // text.
        assertTrue(answer != dialog && answer.isShowing());
        assertTrue(hasText(answer.getWindow().getDecorView(), lock.getString(R.string.lock_pwd_error)));
    }

    @Test
    public void lockLogListsWhatTheLockReported() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001016", "LK100");
        // The lock reports a value before its screen opens, so the log has one entry to list.
        smarthome.Stubs.cloud.sense(DeviceDbHelper.getFirstSensor("0101010050", cloud.device.getContainerIdStr()).getSensorId(), "01");
        SmartLockActivity lock = Robolectric.buildActivity(SmartLockActivity.class, cloud.intent(SmartLockActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        smarthome.Finger.tap(lock.findViewById(R.id.tv_lock_log));
        // Robolectric only records the started activity, so the test builds the log screen from
        // that intent.
        LockLogActivity log = Robolectric.buildActivity(LockLogActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        ExpandableListView list = log.findViewById(R.id.list);
        // The log loads asynchronously; polling stops once any group exists.
        for (int i = 0; i < 100 && list.getExpandableListAdapter().getGroupCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void codeLockTakesANewPasswordAndOpensWithIt() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001011", "CL200");
        CodeLockDeviceActivity lock = Robolectric.buildActivity(CodeLockDeviceActivity.class, cloud.intent(CodeLockDeviceActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // Opens password management from the lock screen and builds it from the recorded intent.
        smarthome.Finger.tap(lock.findViewById(R.id.im_goto_manage));
        ShadowLooper.idleMainLooper();
        ManageCodePasswordActivity manage = Robolectric.buildActivity(ManageCodePasswordActivity.class,
                shadowOf(lock).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        smarthome.Finger.tap(manage.findViewById(R.id.tv_set_password));
        ShadowLooper.idleMainLooper();
        // the user presses the lock's set key: it reports "01", and the screen asks for the new password
        smarthome.Stubs.cloud.sense(DeviceDbHelper.getFirstSensor("0101015000", cloud.device.getContainerIdStr()).getSensorId(), "01");
        assertTrue(DeviceCloud.deliverPush());
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(input, null, EditText.class)).setText("654321");
        // Confirms the new password, then the lock's answer arrives as one push.
        smarthome.Finger.tap(find(input, manage.getString(R.string.change_lock_pwd_ok), TextView.class));
        assertTrue(DeviceCloud.deliverPush());
        // Closes management to go back to the lock screen, which opens with the new password.
        manage.finish();

        smarthome.Finger.tap(lock.findViewById(R.id.key_open));
        ShadowLooper.idleMainLooper();
        input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(input, null, EditText.class)).setText("654321");
        smarthome.Finger.tap(find(input, lock.getString(R.string.lock_ok), TextView.class));
        // Two pushes follow: the lock's challenge, then its answer to the password.
        assertTrue(DeviceCloud.deliverPush());
        assertTrue(DeviceCloud.deliverPush());
        ShadowLooper.idleMainLooper();
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), lock.getString(R.string.lock_success)));
    }

    @Test
    public void newFirmwareIsOfferedAndInstalled() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001012", "SK100");
        // The firmware is published before the screen opens, so its update check finds version
        // 1.1.0.
        smarthome.Stubs.cloud.publishFirmware("RM01", "SK100", "1.1.0", "Faster switching");
        SocketActivity screen = Robolectric.buildActivity(SocketActivity.class, cloud.intent(SocketActivity.class)).setup().get();
        // Polls up to about five seconds until the latest dialog is the update dialog.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof UpdateDialog); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        smarthome.Finger.tap(((UpdateDialog) ShadowDialog.getLatestDialog()).getDoUpdate());
        ShadowLooper.idleMainLooper();
        UpdateDeviceActivity update = Robolectric.buildActivity(UpdateDeviceActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) update.findViewById(R.id.tv_new_version)).getText().toString().endsWith("1.1.0"));
        // The notes come from a separate cloud request, so they are polled until non-empty.
        TextView notes = update.findViewById(R.id.update_feature); // the new version's notes, asked of the cloud
        for (int i = 0; i < 100 && notes.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("Faster switching", notes.getText().toString());
        smarthome.Finger.tap(update.findViewById(R.id.start_update));
        TextView status = update.findViewById(R.id.tv_update_status);
        // Up to five pushes, each of which must arrive, until the status reads upgrade completed.
        for (int i = 0; i < 5 && !status.getText().toString().equals(update.getString(R.string.device_upgrade_completed)); i++) {
            assertTrue(DeviceCloud.deliverPush());
        }
        assertEquals(update.getString(R.string.device_upgrade_completed), status.getText().toString());
    }

    @Test
    public void deletedDeviceLeavesMyDevices() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001017", "SK100");
        MyDeviceActivity myDevices = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        // Opens the edit screen from my devices with isMyDevice true, as the list does.
        Intent intent = new Intent(myDevices, EditDeviceActivity.class).putExtra("isMyDevice", true)
                .putExtra("device", cloud.device).putExtra("deviceName", cloud.device.getContainerName());
        EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class, intent).setup().get();
        smarthome.Finger.tap(edit.findViewById(R.id.lly_delete));
        ShadowLooper.idleMainLooper();
        // Confirms the dialog's delete button, found by its text.
        smarthome.Finger.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.device_setting_delete), TextView.class));
        long id = cloud.device.getContainerId();
        // Polls until the device's row is gone from the database.
        for (int i = 0; i < 100 && DatabaseManager.getInstance().getRoomDeviceBeanDao().load(id) != null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(null, DatabaseManager.getInstance().getRoomDeviceBeanDao().load(id));
        ShadowLooper.idleMainLooper();
        // The list that was open before the delete now has no groups and shows the add-device
        // image.
        assertEquals(0, ((ExpandableListView) myDevices.findViewById(R.id.device_list)).getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, myDevices.findViewById(R.id.img_non_device_plus).getVisibility());
    }

    @Test
    public void deviceDetailsShowTheDevicesNetwork() throws Exception {
        // Seeds the catalogue before the details screen, which looks up the device in it.
        CategorySync.saveCategory(HttpHelper.gson.fromJson(AppUtils.readRawResource(RuntimeEnvironment.getApplication(), R.raw.category),
                DaoJsonCategory.class));
        DeviceCloud cloud = DeviceCloud.withDevice("13800001019", "SK100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDeviceActivity.class).putExtra("isMyDevice", true)
                .putExtra("device", cloud.device).putExtra("deviceName", cloud.device.getContainerName());
        EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class, intent).setup().get();
        smarthome.Finger.tap(edit.findViewById(R.id.lly_info));
        DevicesDetailsActivity details = Robolectric.buildActivity(DevicesDetailsActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        TextView ssid = details.findViewById(R.id.tv_ssid);
        // The SSID comes from the device's pushes, so up to five are delivered until it reads
        // "HomeNet".
        for (int i = 0; i < 5 && !"HomeNet".equals(ssid.getText().toString()); i++) {
            DeviceCloud.deliverPush();
        }
        assertEquals("HomeNet", ssid.getText().toString());
    }

    /** Demo mode, for a signed-in user, lists the catalogue's demo devices and opens the socket's screen without an account's device. */
    @Test
    public void demoModeOpensItsSocket() throws Exception {
        // Only a signed-in account is needed here; its device is not used.
        DeviceCloud.withDevice("13800001094", "SK100");
        CategorySync.saveCategory(HttpHelper.gson.fromJson(AppUtils.readRawResource(RuntimeEnvironment.getApplication(), R.raw.category),
                DaoJsonCategory.class));
        Activity demo = Robolectric.buildActivity(com.obvifen.smarthome_app.activities.ExperienceActvity.class).setup().visible().get();
        android.widget.ListView list = demo.findViewById(R.id.list);
        // The catalogue gives three demo devices, and row 0 opens the socket's screen.
        assertEquals(3, list.getCount());
        smarthome.Finger.tapRow(list, 0);
        Intent next = shadowOf(demo).getNextStartedActivity();
        assertEquals(SocketActivity.class.getName(), next.getComponent().getClassName());
        // The socket screen opened from the demo intent alone stays open.
        assertTrue(!Robolectric.buildActivity(SocketActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void purifiersAndFreshAirSwitchTurnOn() throws Exception {
        tap("13800001030", "FP100", ForestPurifierActivity.class, R.id.ib_switch, "0100060000", "01");
        tap("13800001031", "FS100", FreshAirSwitchActivity.class, R.id.ib_switch, "0100060000", "01");
        DeviceCloud cloud = DeviceCloud.withDevice("13800001032", "PU100");
        NewPurifierActivity purifier = Robolectric.buildActivity(NewPurifierActivity.class, cloud.intent(NewPurifierActivity.class))
                .setup().visible().get();
        // A second of idle time lets the bottom RecyclerView lay out its items.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        RecyclerView bottom = purifier.findViewById(R.id.clever_recycler_view);
        View power = bottom.getLayoutManager().findViewByPosition(0);
        // The centre of item 0 in the RecyclerView's own coordinates; findChildViewUnder confirms
        // that a touch there lands on it.
        float x = power.getLeft() + power.getWidth() / 2f, y = power.getTop() + power.getHeight() / 2f;
        assertEquals(power, bottom.findChildViewUnder(x, y));
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point make a tap that goes through the
        // RecyclerView's touch handling.
        bottom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bottom.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(cloud, "0100060000", "01");
    }

    /** The forest purifier turned on shows its speed bar; a touch at its right end sets the high speed. */
    @Test
    public void forestPurifierSpeedBarSetsTheHighSpeed() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001028", "FP100");
        ForestPurifierActivity screen = Robolectric.buildActivity(ForestPurifierActivity.class, cloud.intent(ForestPurifierActivity.class))
                .setup().visible().get();
        smarthome.Finger.tap(screen.findViewById(R.id.ib_switch));
        waitFor(cloud, "0100060000", "01");
        // The push turns the purifier on in the screen, which then shows the speed bar.
        assertTrue(DeviceCloud.deliverPush());
        ShadowLooper.idleMainLooper();
        ViewGroup bar = screen.findViewById(R.id.psbv_purifier_speed);
        // The last child of the speed bar is its track, and it must be laid out and shown.
        View track = bar.getChildAt(bar.getChildCount() - 1);
        assertTrue(track.isShown() && track.getWidth() > 0 && track.getHeight() > 0);
        // On the line, 9dp down: the layout's 8dp thumb radius and 1dp.
        float x = track.getWidth() - 1, y = 9 * track.getResources().getDisplayMetrics().density;
        long now = android.os.SystemClock.uptimeMillis();
        track.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        track.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A touch at the track's right end stores "03", the high speed, on the speed sensor.
        waitFor(cloud, "0102020000", "03");
    }

    /** The sensor read the value an hour ago: the history charts end at the start of the current hour. */
    private static void readAnHourAgo(DeviceCloud cloud, String sensorSn, String value) {
        // 3600000 ms is one hour, so the reading falls into the last full hour that the charts
        // show.
        smarthome.Stubs.cloud.sense(DeviceDbHelper.getFirstSensor(sensorSn, cloud.device.getContainerIdStr()).getSensorId(), value,
                System.currentTimeMillis() - 3600000L);
    }

    /** The points the chart plots once the history has come. */
    private static int plotted(ChartView chart) throws Exception {
        // Reads the chart's private "series" field by reflection, polling up to about five seconds
        // until the history has set it.
        for (int i = 0; i < 100 && ReflectionHelpers.getField(chart, "series") == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        java.util.List<java.util.List<?>> series = ReflectionHelpers.getField(chart, "series");
        // The number of points in the first series.
        return series.get(0).size();
    }

    @Test
    public void pm25SensorChartsItsHistory() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001033", "PM100");
        readAnHourAgo(cloud, "0104C00000", "23");
        PM25Activity screen = Robolectric.buildActivity(PM25Activity.class, cloud.intent(PM25Activity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // Drawing the whole window runs the dial's drawing before the chart is expanded.
        View root = screen.getWindow().getDecorView(); // the dial draws on its background
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        smarthome.Finger.tap(screen.findViewById(R.id.pm25_expand_icon));
        ShadowLooper.idleMainLooper();
        // One reading an hour ago gives exactly one plotted point.
        assertEquals(1, plotted(screen.findViewById(R.id.cv_pm25)));
    }

    @Test
    public void airQualityTesterChartsItsHistory() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001038", "AQ100");
        readAnHourAgo(cloud, "0104C00100", "0C");
        AirQualityTesterActivity screen = Robolectric.buildActivity(AirQualityTesterActivity.class,
                cloud.intent(AirQualityTesterActivity.class)).setup().get();
        // The air quality chart is visible when the screen opens, so no tap is needed.
        assertEquals(1, plotted(screen.findViewById(R.id.cv_airtest)));
    }

    @Test
    public void temperatureSensorChartsItsHistory() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001039", "SE100");
        readAnHourAgo(cloud, "0804020000", "D007");
        SensirionActivity screen = Robolectric.buildActivity(SensirionActivity.class, cloud.intent(SensirionActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // The top icon opens the temperature history.
        smarthome.Finger.tap(screen.findViewById(R.id.iv_top));
        ShadowLooper.idleMainLooper();
        assertEquals(1, plotted(screen.findViewById(R.id.cv_temp)));
    }

    @Test
    public void smartPanelChartsItsTemperature() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001040", "SP100");
        readAnHourAgo(cloud, "0104020000", "D007");
        SmartPanelActivity panel = Robolectric.buildActivity(SmartPanelActivity.class, cloud.intent(SmartPanelActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        smarthome.Finger.tap(panel.findViewById(R.id.ll_smart_pm_temp));
        // The panel opens its chart as a separate screen, which is built from the recorded intent.
        SmartPanelChartActivity chart = Robolectric.buildActivity(SmartPanelChartActivity.class, shadowOf(panel).getNextStartedActivity())
                .setup().get();
        assertEquals(1, plotted(chart.findViewById(R.id.cv_temp)));
    }

    @Test
    public void robotFlipsToItsSecondPage() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001034", "RB100");
        RobotWhiteActivity robot = Robolectric.buildActivity(RobotWhiteActivity.class, cloud.intent(RobotWhiteActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        smarthome.Finger.tap(robot.findViewById(R.id.iv_robot_change));
        ShadowLooper.idleMainLooper();
        // The change button moves the pager from page 0 to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) robot.findViewById(R.id.cv_robot_white)).getCurrentItem());
    }

    @Test
    public void lockTakesAOneTimePasswordAfterItsOwn() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001035", "LK100");
        SmartLockActivity lock = Robolectric.buildActivity(SmartLockActivity.class, cloud.intent(SmartLockActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        smarthome.Finger.tap(lock.findViewById(R.id.iv_goto_manage));
        // Type choice, then set, then the local screen, each built from the intent the screen
        // before it recorded.
        LockPwdTypeActivity types = Robolectric.buildActivity(LockPwdTypeActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        smarthome.Finger.tap(types.findViewById(R.id.tv_pwd_once));
        LockPwdSetActivity set = Robolectric.buildActivity(LockPwdSetActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        smarthome.Finger.tap(set.findViewById(R.id.rv_pwd_set));
        final LockPwdLocalActivity local = Robolectric.buildActivity(LockPwdLocalActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        ((EditText) local.findViewById(R.id.et_lock_net)).setText("123456");
        ((EditText) local.findViewById(R.id.et_lock_local)).setText("246810");
        smarthome.Finger.tap(local.findViewById(R.id.rtv_lock_set));
        // the lock's challenge, its answer to its own password, then to the one-time password
        pushUntil(() -> hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), local.getString(R.string.change_lock_pwd_success_set)));
    }

    @Test
    public void moreMenuOpensTheDevicesSettings() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001044", "SK100");
        SocketActivity screen = Robolectric.buildActivity(SocketActivity.class, cloud.intent(SocketActivity.class)).setup().get();
        smarthome.Finger.tap(screen.findViewById(R.id.base_top_right_img));
        // The more button opens a popup window, not a dialog, so its content is taken from the
        // application shadow.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        smarthome.Finger.tap(menu.findViewById(R.id.dialog_setting));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The settings intent carries the same device, checked by container id.
        assertEquals(cloud.device.getContainerIdStr(), ((com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean) next.getSerializableExtra("device")).getContainerIdStr());
    }

    @Test
    public void deviceMovesToAnotherRoom() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001036", "SK100");
        // A second room is added on the cloud and stored the way withDevice stores the first.
        DaoRoomBean bedroom = DeviceCloud.call("POST", ApiUrls.ROOM_ADD, DeviceCloud.params("containerName", "Bedroom"), DaoRoomBean.class).get(0);
        DatabaseManager.getInstance().getRoomBeanDao().insertOrReplace(bedroom);
        UserSession.setRoomList(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDeviceActivity.class).putExtra("isMyDevice", true)
                .putExtra("device", cloud.device).putExtra("deviceName", cloud.device.getContainerName());
        EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class, intent).setup().get();
        smarthome.Finger.tap(edit.findViewById(R.id.lly_location));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the dialog is drawn
        WheelBottomDialog dialog = (WheelBottomDialog) ShadowDialog.getLatestDialog();
        // The wheel lists rooms in the session's order, so the bedroom's index there is the
        // position to scroll to.
        java.util.List<DaoRoomBean> rooms = UserSession.getRoomList(edit);
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getContainerIdStr().equals(bedroom.getContainerIdStr())) {
                dialog.getRoomWheel().setInitPosition(i); // the user scrolls to the bedroom
            }
        }
        smarthome.Finger.tap(dialog.findViewById(R.id.btn_confirm));
        TextView location = edit.findViewById(R.id.tv_location);
        // The move is saved asynchronously; the label is polled until it reads Bedroom.
        for (int i = 0; i < 100 && !"Bedroom".equals(location.getText().toString()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("Bedroom", location.getText().toString());
        // The device's room id changes both in the local database and on the cloud.
        assertEquals(bedroom.getContainerIdStr(), DatabaseManager.getInstance().getRoomDeviceBeanDao().load(cloud.device.getContainerId()).getRoomId());
        RoomContainerBean moved = DeviceCloud.call("GET", ApiUrls.CONTAINER_INFO, DeviceCloud.params("containerId", cloud.device.getContainerIdStr()),
                RoomContainerBean.class).get(0);
        assertEquals(bedroom.getContainerIdStr(), moved.getRoomId());
    }

    @Test
    public void musicPlaysASongFromItsListAndSetsTheVolume() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001037", "MU100");
        final BoshengMusicActivity music = Robolectric.buildActivity(BoshengMusicActivity.class, cloud.intent(BoshengMusicActivity.class)).setup().get();
        smarthome.Finger.tap(music.findViewById(R.id.iv_music_list));
        ShadowLooper.idleMainLooper();
        Dialog list = ShadowDialog.getLatestDialog();
        final TextView count = list.findViewById(R.id.tv_music_songs);
        // The dialog's count text must read three songs, the playlist's first page, once pushes
        // have arrived.
        pushUntil(() -> count.getText().toString().equals(music.getString(R.string.bosheng_music_songs, "3"))); // its playlist's first page
        android.widget.ListView songs = list.findViewById(R.id.lmlv_music_list);
        // Row 1 is "River Song"; the name shows after the cloud reports it playing.
        smarthome.Finger.tapRow(songs, 1);
        final TextView name = music.findViewById(R.id.tv_music_name);
        pushUntil(() -> "River Song".equals(name.getText().toString()));

        smarthome.Finger.tap(music.findViewById(R.id.iv_music_volume));
        ShadowLooper.idleMainLooper();
        android.widget.SeekBar left = ShadowDialog.getLatestDialog().findViewById(R.id.sb_volume_progress_01);
        // setProgress alone does not end tracking, so the listener's onStopTrackingTouch is called
        // by hand to send the volume.
        left.setProgress(10);
        shadowOf(left).getOnSeekBarChangeListener().onStopTrackingTouch(left);
        // Volume 10 on the left channel is expected back as "0a".
        waitFor(cloud, "0100080013", "0a");
    }

    @Test
    public void recurringLockPasswordWaitsForItsCycle() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001041", "LK100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockPwdLocalActivity.class)
                .putExtra("pwdType", LockPwdSetActivity.TYPE_RECY).putExtra("deviceId", cloud.device.getContainerIdStr());
        LockPwdLocalActivity local = Robolectric.buildActivity(LockPwdLocalActivity.class, intent).setup().get();
        // For a recurring password the cycle row is shown.
        assertEquals(View.VISIBLE, local.findViewById(R.id.ll_lock_set_cycle).getVisibility());
        ((EditText) local.findViewById(R.id.et_lock_net)).setText("123456");
        ((EditText) local.findViewById(R.id.et_lock_local)).setText("246810");
        smarthome.Finger.tap(local.findViewById(R.id.rtv_lock_set));
        // Setting without a cycle is refused with the set-cycle toast.
        assertEquals(local.getString(R.string.lock_smart_set_cycle_toast), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        smarthome.Finger.tap(local.findViewById(R.id.ll_lock_set_cycle));
        // Tapping the cycle row opens the recurrence screen.
        assertEquals(LockPwdRecycleActivity.class.getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void musicPlaysASongFromTheListsSecondPage() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001042", "MU100");
        BoshengMusicActivity music = Robolectric.buildActivity(BoshengMusicActivity.class, cloud.intent(BoshengMusicActivity.class)).setup().get();
        smarthome.Finger.tap(music.findViewById(R.id.iv_music_list));
        ShadowLooper.idleMainLooper();
        final android.widget.ListView songs = ShadowDialog.getLatestDialog().findViewById(R.id.lmlv_music_list);
        pushUntil(() -> {
            // Each round scrolls to the last row so the list asks for its next page; footer views
            // are not counted.
            songs.setSelection(songs.getCount() - 1); // the user scrolls to the end: the next page loads below the first
            ShadowLooper.idleMainLooper();
            return songs.getCount() - songs.getFooterViewsCount() == 3;
        });
        // Row 2 is the first song of the second page.
        smarthome.Finger.tapRow(songs, 2);
        final TextView name = music.findViewById(R.id.tv_music_name);
        pushUntil(() -> "Quiet Night".equals(name.getText().toString()));
    }

    @Test
    public void recurringLockPasswordKeepsTheChosenCycle() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001043", "LK100");
        SmartLockActivity lock = Robolectric.buildActivity(SmartLockActivity.class, cloud.intent(SmartLockActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        smarthome.Finger.tap(lock.findViewById(R.id.iv_goto_manage));
        LockPwdTypeActivity types = Robolectric.buildActivity(LockPwdTypeActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        smarthome.Finger.tap(types.findViewById(R.id.tv_pwd_recy));
        LockPwdSetActivity set = Robolectric.buildActivity(LockPwdSetActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        smarthome.Finger.tap(set.findViewById(R.id.rv_pwd_set));
        final LockPwdLocalActivity local = Robolectric.buildActivity(LockPwdLocalActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        smarthome.Finger.tap(local.findViewById(R.id.ll_lock_set_cycle));
        Intent toCycle = shadowOf(local).getNextStartedActivity();
        LockPwdRecycleActivity cycle = Robolectric.buildActivity(LockPwdRecycleActivity.class, toCycle).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // Start 08:30 and end 17:45 are picked on the wheels.
        pickTime(cycle, R.id.lly_start_time, 8, 30);
        pickTime(cycle, R.id.lly_end_time, 17, 45);
        RecyclerView days = cycle.findViewById(R.id.clever_recycler_view_time);
        // Days are scrolled into view before tapping, so their view holders exist.
        for (int day : new int[]{0, 2}) { // Monday, Wednesday
            days.scrollToPosition(day);
            ShadowLooper.idleMainLooper();
            smarthome.Finger.tap(days.findViewHolderForAdapterPosition(day).itemView.findViewById(R.id.item_week_text_layout));
        }
        smarthome.Finger.tap(cycle.findViewById(R.id.base_top_right));
        // Robolectric does not return results by itself, so the cycle screen's result is handed to
        // the local screen.
        shadowOf(local).receiveResult(toCycle, shadowOf(cycle).getResultCode(), shadowOf(cycle).getResultIntent());
        ShadowLooper.idleMainLooper();
        ((EditText) local.findViewById(R.id.et_lock_net)).setText("123456");
        ((EditText) local.findViewById(R.id.et_lock_local)).setText("246810");
        smarthome.Finger.tap(local.findViewById(R.id.rtv_lock_set));
        pushUntil(() -> hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), local.getString(R.string.change_lock_pwd_success_set)));
        // Reads the stub's stored lock records, keyed by container id and "/0096".
        java.util.Map<String, String> kept = ReflectionHelpers.getField(ReflectionHelpers.getField(smarthome.Stubs.cloud, "locks"), "others");
        // end 17:45 and start 08:30 (each "00" mm HH "55"), then the days: Sunday is bit 0, so Monday and Wednesday give 0A
        assertTrue(kept.get(cloud.device.getContainerIdStr() + "/0096").startsWith("00451755" + "00300855" + "0A"));
    }

    /** Opens the time picker of the row, turns its wheels to the time and confirms it. */
    private static void pickTime(Activity screen, int row, int hour, int minute) {
        // The wheel position is taken as the hour or minute itself, so 8 and 30 give 08:30.
        smarthome.Finger.tap(screen.findViewById(row));
        ShadowLooper.idleMainLooper();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((com.obvifen.smarthome_app.widgets.wheel.LoopView<?>) picker.findViewById(R.id.time_wheel_hour)).setInitPosition(hour);
        ((com.obvifen.smarthome_app.widgets.wheel.LoopView<?>) picker.findViewById(R.id.time_wheel_min)).setInitPosition(minute);
        smarthome.Finger.tap(picker.findViewById(R.id.btn_confirm));
        ShadowLooper.idleMainLooper();
    }

    /**
     * True when any TextView under view reads exactly text.
     */
    static boolean hasText(View view, String text) {
        return find(view, text, TextView.class) != null;
    }

    /** The last view of the type under root (holding the text, when one is given): a dialog's button comes after its message. */
    static View find(View view, String text, Class<?> type) {
        // A view is checked before its children, and a text is compared only when one is given,
        // which needs type to be TextView or a subclass.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are walked from last to first, depth first, so the last match in layout
            // order is returned.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
