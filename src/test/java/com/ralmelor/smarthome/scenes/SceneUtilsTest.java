/*
 * Robolectric unit tests for the static helpers in SceneUtils, with no fixtures or fields shared
 * between tests. Each test builds scene, condition or result beans (mostly through the two factory
 * helpers below), passes them through SceneUtils, and checks the resulting JSON, parameter map or
 * display string. Robolectric supplies the application Context that the sensor-grouping and
 * effective-time methods need for string resources. In the timer case, one bean is changed between
 * calls so that the same list gives a different answer.
 */
package com.ralmelor.smarthome.scenes;

import android.content.Context;

import com.google.gson.Gson;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.beans.scenes.DragItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.EffectiveConditionBean;
import com.ralmelor.smarthome.beans.scenes.GroupSceneSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorCmdBean;
import com.ralmelor.smarthome.beans.scenes.SceneBean;
import com.ralmelor.smarthome.beans.scenes.SceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.SceneResultBean;
import com.ralmelor.smarthome.beans.scenes.SceneSensorBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sync.SceneUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules SceneUtils holds: condition/result JSON both ways, sorting, effective time. */
@RunWith(RobolectricTestRunner.class)
public class SceneUtilsTest {

    /**
     * Builds a condition item with container 7, name "Door" and selected value "on". Only the
     * sensor id and script vary, so those are the fields the assertions read back.
     */
    private static ItemSceneCondiBean condition(long sensorId, String javascript) {
        ItemSceneCondiSensorBean sensor = new ItemSceneCondiSensorBean();
        sensor.setSensorId(sensorId);
        sensor.setJavascript(javascript);
        sensor.setSelected("on");
        ItemSceneCondiBean item = new ItemSceneCondiBean();
        item.setContainerId(7);
        item.setContainerName("Door");
        item.setConditionSensor(sensor);
        return item;
    }

    /**
     * Builds a device result with command id 1 on container 9 "Lamp". The value ends up in
     * cmdArgs, which is where toSyncJson and the round trip are checked.
     */
    private static ItemSceneResultBean deviceResult(long sensorId, String value) {
        ItemSceneResultSensorCmdBean cmd = new ItemSceneResultSensorCmdBean();
        cmd.setValue(value);
        ItemSceneResultSensorBean sensor = new ItemSceneResultSensorBean();
        sensor.setSensorId(sensorId);
        sensor.setCmdId(1);
        sensor.setCmdArgs(cmd);
        ItemSceneResultBean item = new ItemSceneResultBean();
        item.setContainerId(9);
        item.setContainerName("Lamp");
        item.setResultSensor(sensor);
        return item;
    }

    @Test
    public void sceneSurvivesTheStoredJsonRoundTrip() {
        // The scene has one condition under "any" and one result under "sync" but no effective
        // condition, which drives both the empty-string and the null assertions below.
        SceneBean scene = new SceneBean();
        scene.setExpressionId(42);
        scene.setExpressionName("Home");
        scene.setExpressionType("条件");
        SceneCondiBean condi = new SceneCondiBean();
        condi.setAny(Collections.singletonList(condition(3, "data.value == 1")));
        scene.setCondition(condi);
        SceneResultBean result = new SceneResultBean();
        result.setSync(Collections.singletonList(deviceResult(5, "01")));
        scene.setResult(result);

        DaoSceneBean stored = SceneUtils.toDaoScene(scene);
        // An unset effective condition is stored as an empty string rather than null, and
        // toSceneBean turns it back into a null effective condition.
        assertEquals("", stored.getEffectiveJsonStr());
        SceneBean back = SceneUtils.toSceneBean(stored);

        assertEquals(42, back.getExpressionId());
        assertEquals("Home", back.getExpressionName());
        ItemSceneCondiBean c = back.getCondition().getAny().get(0);
        assertEquals(3, c.getConditionSensor().getSensorId());
        assertEquals("data.value == 1", c.getConditionSensor().getJavascript());
        assertEquals("01", back.getResult().getSync().get(0).getResultSensor().getCmdArgs().getValue());
        assertNull(back.getEffectiveCondition());
    }

    @Test
    public void conditionParamsFollowTheExpressionType() throws Exception {
        // The drag items carry positions 0 and 1, and the "and" array keeps that order, so index 1
        // holds sensor 4.
        List<DragItemSceneCondiBean> items = new ArrayList<>();
        items.add(new DragItemSceneCondiBean(0, condition(3, "data.value == 1")));
        items.add(new DragItemSceneCondiBean(1, condition(4, "data.value >=10")));

        // With type 条件 and a false flag, the items are joined under "and", and executeTimes is
        // "-1" because no one-shot timer applies.
        Map<String, String> all = SceneUtils.buildConditionParams("条件", false, items, new HashMap<String, String>(), null);
        JSONObject json = new JSONObject(all.get("condition"));
        assertEquals(2, json.getJSONArray("and").length());
        assertEquals(4, json.getJSONArray("and").getJSONObject(1).getLong("sensorId"));
        assertEquals("-1", all.get("executeTimes"));

        // a click scene carries no condition
        assertFalse(SceneUtils.buildConditionParams("点击", true, items, new HashMap<String, String>(), null).containsKey("condition"));

        // a timer whose second-to-last cron field is "?" runs once, and is always "any"
        ItemSceneCondiBean timer = condition(0, "");
        // This cron has seven fields and the second-to-last is "?", so the scene counts as a
        // single run and executeTimes becomes "1".
        timer.getConditionSensor().setCronscript("0 30 7 16 12 ? 2026");
        List<DragItemSceneCondiBean> timers = Collections.singletonList(new DragItemSceneCondiBean(0, timer));
        Map<String, String> once = SceneUtils.buildConditionParams("定时", false, timers, new HashMap<String, String>(), null);
        assertEquals("1", once.get("executeTimes"));
        assertEquals("0 30 7 16 12 ? 2026", new JSONObject(once.get("condition")).getJSONArray("any").getJSONObject(0).getString("cronscript"));
        // The timers list wraps the same bean, so changing its cron is enough to change the next
        // call. Here the second-to-last of six fields is "*", so the result falls back to "-1".
        timer.getConditionSensor().setCronscript("0 30 7 ? * 1,2,3");
        assertEquals("-1", SceneUtils.buildConditionParams("定时", false, timers, new HashMap<String, String>(), null).get("executeTimes"));
    }

    @Test
    public void resultsGoUnderSyncOnlyWhenADelayIsPresent() throws Exception {
        // With no delay item, both results are written under "asyn", and their command values keep
        // list order.
        List<ItemSceneResultBean> results = new ArrayList<>();
        results.add(deviceResult(5, "01"));
        results.add(deviceResult(6, "00"));
        JSONObject asyn = new JSONObject(SceneUtils.toSyncJson(results));
        assertEquals(2, asyn.getJSONArray("asyn").length());
        assertEquals("01", asyn.getJSONArray("asyn").getJSONObject(0).getJSONObject("cmdArgs").getString("value"));
        assertFalse(asyn.has("sync"));

        // A result with only a pending value acts as a delay step. Inserting it at index 1 moves
        // all three entries under "sync", with the delay kept in the middle.
        ItemSceneResultBean delay = new ItemSceneResultBean();
        delay.setPending("60000");
        results.add(1, delay);
        JSONObject sync = new JSONObject(SceneUtils.toSyncJson(results));
        assertEquals("60000", sync.getJSONArray("sync").getJSONObject(1).getString("pending"));
        assertEquals(3, sync.getJSONArray("sync").length());
    }

    @Test
    public void valueExpressionsAndSensorValues() {
        // A "~" splits the value into a lower and an upper bound. If the lower part is empty, only
        // the "<=" clause is produced. A value without "~" becomes an equality test.
        ItemSceneResultSensorCmdBean cmd = new ItemSceneResultSensorCmdBean();
        cmd.setValue("10~30");
        assertEquals("data.value >=10&& data.value <=30", SceneUtils.buildValueExpression(cmd));
        cmd.setValue("~30");
        assertEquals("data.value <=30", SceneUtils.buildValueExpression(cmd));
        cmd.setValue("5");
        assertEquals("data.value == 5", SceneUtils.buildValueExpression(cmd));
        // Both calls pass 0 as the first argument, so the two expectations differ only by serial,
        // protocol and hex payload.
        assertEquals(50, SceneUtils.parseSensorValue(0, "0100080000", "ZIGBEE", "7F"));
        assertEquals(-2, SceneUtils.parseSensorValue(0, "0102010000", "WIFI", "FFFE"));
    }

    @Test
    public void sensorOptionsAreGroupedAndSortedByCommandValue() {
        // The enum scope lists "01" before "00", so the ordering checked below comes from
        // SceneUtils sorting and not from the JSON order.
        String json = "{\"sensorId\":5,\"sensorSn\":\"0100060000\",\"sensorName\":\"Light\",\"conditionType\":\"条件\","
                + "\"title\":\"Lights\",\"triggerCondition\":true,\"triggerResult\":true,"
                + "\"sensorArgs\":{\"cmdId\":3,\"cmdScope\":{\"value\":{\"type\":\"Enum\",\"scope\":{\"01\":\"on\",\"00\":\"off\"}}}}}";
        SceneSensorBean sensor = new Gson().fromJson(json, SceneSensorBean.class);

        // The group takes its name from the sensor's title ("Lights") rather than its sensorName,
        // and it gets one option for each enum entry, sorted by command value so "00"/off comes
        // first.
        List<GroupSceneSensorBean> groups = SceneUtils.groupSensorsByConditionType(Collections.singletonList(sensor));
        assertEquals(1, groups.size());
        assertEquals("Lights", groups.get(0).getSensorName());
        List<ItemSceneResultSensorBean> options = groups.get(0).getChildSensorList();
        assertEquals("00", options.get(0).getCmdArgs().getValue());
        assertEquals("off", options.get(0).getSelected());
        assertEquals("on", options.get(1).getSelected());

        Context ctx = RuntimeEnvironment.getApplication();
        // buildGroupedSensors gives the same single group with both enum options when called with
        // a false flag, index 0 and a null last argument.
        List<GroupSceneSensorBean> results = SceneUtils.buildGroupedSensors(ctx, false, Collections.singletonList(sensor), 0, null);
        assertEquals(1, results.size());
        assertEquals(2, results.get(0).getChildSensorList().size());
    }

    @Test
    public void effectiveTimeIsWholeDayOrASpanIntoTheNextDay() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A fresh bean and a bean whose end equals SECONDS_PER_DAY both cover the full day, so
        // both are described as whole_day.
        EffectiveConditionBean bean = new EffectiveConditionBean();
        assertEquals(ctx.getString(com.obvifen.smarthome_app.R.string.whole_day), SceneUtils.describeEffectiveTime(ctx, bean));
        bean.setEffectiveEnd(SceneUtils.SECONDS_PER_DAY);
        assertEquals(ctx.getString(com.obvifen.smarthome_app.R.string.whole_day), SceneUtils.describeEffectiveTime(ctx, bean));

        // 84180 s is 23 × 3600 + 23 × 60, which shows as 23:23. An end of 0 is earlier than the
        // start, so the end is shown with the next_day prefix.
        bean.setEffectiveStart(84180);
        bean.setEffectiveEnd(0);
        String next = ctx.getString(com.obvifen.smarthome_app.R.string.next_day);
        assertEquals("23:23 - (" + next + ")00:00", SceneUtils.describeEffectiveTime(ctx, bean));
        // These are 28800 and 66600 seconds, which show as 08:00 and 18:30. effectiveToJson writes
        // the same second counts back out, along with a timeZone string starting with "GMT".
        bean.setEffectiveStart(8 * 3600);
        bean.setEffectiveEnd(18 * 3600 + 30 * 60);
        assertEquals("08:00 - 18:30", SceneUtils.describeEffectiveTime(ctx, bean));

        JSONObject json = new JSONObject(SceneUtils.effectiveToJson(bean));
        assertEquals(28800, json.getInt("effectiveStart"));
        assertEquals(66600, json.getInt("effectiveEnd"));
        assertTrue(json.getString("timeZone").startsWith("GMT"));
        // A null bean gives an empty string instead of JSON, matching the empty effective string
        // in the stored scene.
        assertEquals("", SceneUtils.effectiveToJson(null));
    }
}
