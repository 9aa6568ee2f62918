package com.obvifen.smarthome_app.devices;

import android.content.Intent;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.ColorTemLightActivity;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** Colour-temperature light: how reported colour temperature and brightness map onto the screen's bars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LightRulesTest {

    /** The cloud settings are read once per test sandbox: the stand-ins start before any class reads them. */
    @org.junit.BeforeClass
    public static void startStubs() throws Exception {
        smarthome.Stubs.start();
    }

    @Before
    public void freshDatabase() throws Exception {
        DeviceCloud.resetDatabase();
    }

    private static int report(ColorTemLightActivity screen, String sensorSn, String value, int bar) {
        StateBody state = new StateBody();
        state.deviceSn = "CT-77";
        state.sensorSn = sensorSn;
        state.metaData = value;
        EventBus.getDefault().post(state);
        ShadowLooper.idleMainLooper();
        return ((NewPickSeekBarView) screen.findViewById(bar)).getNewPickSeekBar().getValue();
    }

    @Test
    public void reportedColourTemperatureAndBrightnessMoveTheBars() {
        DaoRoomDeviceBean device = new DaoRoomDeviceBean(77L, "acc", "Lamp", "设备", null, "1", "1005", "所有", "0", null,
                "Living", 0, 0, false, "0", "设备", 0, 0);
        DaoContainerInfoBean info = new DaoContainerInfoBean("77", "acc", "1", "ZIGBEE", "CT-77", "CT100", "RM01", "1.0.0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorTemLightActivity.class)
                .putExtra("device", device).putExtra("deviceInfo", info);
        ColorTemLightActivity screen = Robolectric.buildActivity(ColorTemLightActivity.class, intent).setup().get();
        // Colour temperature comes low byte first: "E40C" is 0x0CE4 = 3300 K, 10 % of the 3000..6000 K range.
        assertEquals(10, report(screen, "0103000007", "E40C", R.id.bar_warm));
        // "7017" is 0x1770 = 6000 K, the warm end.
        assertEquals(100, report(screen, "0103000007", "7017", R.id.bar_warm));
        // Brightness is 0..254: "7F" is 127, half way.
        assertEquals(50, report(screen, "0100080000", "7F", R.id.bar_brightness));
    }
}
