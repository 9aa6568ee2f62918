/*
 * Opens Rm3AirActivity in scene mode for a remote whose JSON sets a 16 to 30 temperature range and
 * lists power, mode and wind values. Each test taps one state control, runs the main looper, and
 * taps the top-right confirm. It then reads the command text from the scene bean in the result
 * intent: a heat tap gives power, temperature, wind and mode, and a power tap gives only power
 * off.
 */
package com.obvifen.smarthome_app.rm3;

import android.app.Activity;
import android.content.Intent;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.rm3s.Rm3AirActivity;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3RemoteItemBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smarthome.Finger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An air conditioner's state becomes the scene action's commands: power, temperature, wind speed
 * and mode when on, only power when off.
 */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerSceneTest {

    private Rm3AirActivity open() {
        // The last argument is the remote's capability JSON, with a temperature range of 16 to 30
        // and the allowed power, mode and wind speed values.
        DaoRm3RemoteItemBean remote = new DaoRm3RemoteItemBean("c1", "7", "1", "Air", "remote_control_3", "Brand", 3,
                "{\"did\":\"00000000000000000000780f77000001\"}", null,
                "{\"max_temp\":30,\"min_temp\":16,\"powerState\":[\"ON\",\"OFF\"],\"model\":[\"COLD\",\"HEAT\"],\"windspeed\":[\"AUTO\",\"LOW\"]}");
        ItemSceneResultBean scene = new ItemSceneResultBean();
        // The scene goes in with an empty result sensor. commands() later reads the cmdArgs that
        // the screen filled into the sensor of the returned bean.
        scene.setResultSensor(new ItemSceneResultSensorBean());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Rm3AirActivity.class)
                .putExtra("childDevice", remote)
                .putExtra("fromSceneDevice", true)
                .putExtra("sceneItemResultBean", scene);
        return Robolectric.buildActivity(Rm3AirActivity.class, intent).setup().visible().get();
    }

    private static String commands(Activity activity) {
        Intent result = shadowOf(activity).getResultIntent();
        ItemSceneResultBean scene = (ItemSceneResultBean) result.getSerializableExtra("sceneItemResultBean");
        // The command text is one string and the assertions look for substrings in it, so the
        // order of the commands does not matter.
        return scene.getResultSensor().getCmdArgs().getValue();
    }

    @Test
    public void poweredOnStateGivesAllFourCommands() {
        Rm3AirActivity activity = open();
        // Tapping heat powers the air conditioner on with mode HEAT.
        Finger.tap(activity.findViewById(R.id.actv_rm3_air_hot));
        // ButterKnife ignores further clicks until the main looper has run.
        shadowOf(getMainLooper()).idle();
        Finger.tap(activity.findViewById(R.id.top_actv_right));

        String commands = commands(activity);
        assertTrue(commands, commands.contains("\"powerState\":\"ON\""));
        // The test never changes the temperature, so 25 is the value the screen starts with,
        // inside the 16 to 30 range.
        assertTrue(commands, commands.contains("\"fixedTargetTemperature\":25"));
        assertTrue(commands, commands.contains("\"windSpeed\":\"AUTO\""));
        assertTrue(commands, commands.contains("\"mode\":\"HEAT\""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void poweredOffStateGivesOnlyPowerOff() {
        Rm3AirActivity activity = open();
        // Tapping power switches the unit off.
        Finger.tap(activity.findViewById(R.id.actv_rm3_air_power));
        shadowOf(getMainLooper()).idle();
        Finger.tap(activity.findViewById(R.id.top_actv_right));

        String commands = commands(activity);
        assertTrue(commands, commands.contains("\"powerState\":\"OFF\""));
        // Only mode is checked for absence; the off command must not carry a mode.
        assertFalse(commands, commands.contains("mode"));
    }
}
