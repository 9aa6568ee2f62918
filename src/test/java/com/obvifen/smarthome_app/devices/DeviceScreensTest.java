package com.obvifen.smarthome_app.devices;

import android.view.View;
import android.widget.EditText;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.CurtainActivity;
import com.obvifen.smarthome_app.activities.EditDeviceNameActivity;
import com.obvifen.smarthome_app.activities.SocketActivity;
import com.obvifen.smarthome_app.db.DatabaseManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertEquals(View.GONE, screen.findViewById(R.id.img_socket_circle).getVisibility());
        screen.findViewById(R.id.img_socket).performClick();
        waitFor(cloud, "0100060000", "01");
        assertTrue(DeviceCloud.deliverPush());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_socket_circle).getVisibility());
    }

    @Test
    public void curtainOpensTheChosenLayer() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001002", "CU100");
        CurtainActivity screen = Robolectric.buildActivity(CurtainActivity.class, cloud.intent(CurtainActivity.class)).setup().get();
        screen.findViewById(R.id.imgbtn_curtain_sha).performClick();
        screen.findViewById(R.id.imgbtn_curtain_open).performClick();
        waitFor(cloud, "01020000D0", "01");
        assertEquals("00", cloud.state("01010000D0"));
    }

    @Test
    public void renamedDeviceKeepsItsNewName() throws Exception {
        DeviceCloud cloud = DeviceCloud.withDevice("13800001003", "LS100");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDeviceNameActivity.class)
                .putExtra("device", cloud.device.getContainerName()).putExtra("deviceId", cloud.device.getContainerIdStr());
        ActivityController<EditDeviceNameActivity> controller = Robolectric.buildActivity(EditDeviceNameActivity.class, intent).setup();
        ((EditText) controller.get().findViewById(R.id.et_name)).setText("Hall lamp");
        controller.get().findViewById(R.id.base_top_right).performClick();
        long id = Long.parseLong(cloud.device.getContainerIdStr());
        for (int i = 0; i < 100 && !"Hall lamp".equals(DatabaseManager.getInstance().getRoomDeviceBeanDao().load(id).getContainerName()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("Hall lamp", DatabaseManager.getInstance().getRoomDeviceBeanDao().load(id).getContainerName());
        assertTrue(controller.get().isFinishing());
    }
}
