/*
 * Exercises the security side of the app under Robolectric. JSON pushes are fed straight into
 * CustomerYunBaReceiver.onReceive, and the test checks the stored device states, the EventBus
 * posts and the shadowed notifications. It also reorders contacts in an AlarmContactListAdapter in
 * memory, and drives SecurityTimerActivity to save timed arming windows. Each test starts and ends
 * with the DatabaseManager singleton cleared by reflection. An Events recorder is registered on
 * the default EventBus for the length of each test.
 */
package com.obvifen.smarthome_app.security;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.CustomerYunBaReceiver;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.security.SecurityTimerActivity;
import com.obvifen.smarthome_app.adapters.security_adapter.AlarmContactListAdapter;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.AlarmEvent;
import com.obvifen.smarthome_app.events.SecurityMode;
import com.obvifen.smarthome_app.model.SecurityContact;
import com.obvifen.smarthome_app.model.SecurityTimeBean;

import io.yunba.android.manager.YunBaManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the security jobs rest on: alarm and timer pushes, contact order, timed arming windows. */
@RunWith(RobolectricTestRunner.class)
public class SecurityRulesTest {

    /**
     * Collects every AlarmEvent and SecurityMode posted on the default bus into one list, in
     * arrival order. A test can then index events.seen by position and cast each entry to the type
     * it expects.
     */
    public static class Events {
        final List<Object> seen = new ArrayList<>();
        @Subscribe public void on(AlarmEvent e) { seen.add(e); }
        @Subscribe public void on(SecurityMode e) { seen.add(e); }
    }

    private Context context;
    /**
     * There is one recorder per test instance. It is registered in setUp and unregistered in
     * tearDown, so no recorder from an earlier test keeps collecting posts.
     */
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The static context is assigned before the manager reset and before any push, so code
        // that reads BaseApplication.context gets this test's application.
        BaseApplication.context = context;
        // Clears the singleton's static instance field, so the next getInstance call cannot hand
        // back a manager built during an earlier test.
        resetManager();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        // Cleared again after the test, so the next test class does not inherit this test's
        // manager either.
        resetManager();
    }

    /**
     * Uses reflection because the field is looked up by its declared name "instance";
     * setAccessible lets the private static field be written with null.
     */
    private static void resetManager() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Wraps the JSON in a MESSAGE_RECEIVED_ACTION intent under the MQTT_MSG extra. It then calls
     * onReceive on a fresh receiver directly, so the push is handled synchronously, before push
     * returns.
     */
    private void push(String json) {
        Intent intent = new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION);
        intent.putExtra(YunBaManager.MQTT_MSG, json);
        new CustomerYunBaReceiver().onReceive(context, intent);
    }

    /**
     * Counts all notifications the shadowed NotificationManager holds for this test's application.
     */
    private int notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size();
    }

    /**
     * Builds a device-state push in which only type, alias and jsonData.value vary. generateTime
     * is fixed at 1700000000000, which lets the alarm test check that it is stored as that long.
     */
    private static String state(String type, String alias, String value) {
        return "{\"type\":\"" + type + "\",\"alias\":\"" + alias + "\",\"generateTime\":1700000000000,\"body\":"
                + "{\"sensorId\":\"s1\",\"containerId\":\"12\",\"sensorSn\":\"0105000002\",\"sensorCategory\":\"安防\","
                + "\"sensorDescription\":\"Door open\",\"typeUnit\":\"alarm\",\"jsonData\":{\"value\":\"" + value + "\"}}}";
    }

    @Test
    public void alarmPushIsStoredRaisesTheAlarmAndNotifies() {
        // An ALARM with an empty alias and value "01" must give one stored row, an AlarmEvent
        // whose isAlarm is true, and one notification.
        push(state("ALARM", "", "01"));

        List<DaoDeviceStateBean> states = DatabaseManager.getInstance().getDeviceStateBeanDao().loadAll();
        assertEquals(1, states.size());
        assertEquals("01", states.get(0).getJsonDataValue());
        assertEquals(1700000000000L, states.get(0).getGenerateTime());
        assertTrue(((AlarmEvent) events.seen.get(0)).isAlarm());
        assertEquals(1, notifications());
    }

    @Test
    public void offlineStateIsDroppedAndDataDoesNotNotify() {
        // The same ALARM with alias OFFLINE must leave the device-state table empty.
        push(state("ALARM", "OFFLINE", "01"));
        assertTrue(DatabaseManager.getInstance().getDeviceStateBeanDao().loadAll().isEmpty());

        // A DATA push is stored, so the row count becomes 1. It posts no event and raises no
        // notification.
        push(state("DATA", "", "00"));
        assertEquals(1, DatabaseManager.getInstance().getDeviceStateBeanDao().loadAll().size());
        assertTrue(events.seen.isEmpty());
        assertEquals(0, notifications());
    }

    @Test
    public void timerPushArmsOnlyOnBody01() {
        // Two TIMER notices are pushed in order: body "01" must yield mode 1 and "00" mode 0, and
        // events.seen keeps the push order.
        push("{\"type\":\"NOTICE\",\"alias\":\"TIMER\",\"id\":1,\"desc\":\"armed\",\"body\":\"01\"}");
        push("{\"type\":\"NOTICE\",\"alias\":\"TIMER\",\"id\":2,\"desc\":\"disarmed\",\"body\":\"00\"}");

        assertEquals(1, ((SecurityMode) events.seen.get(0)).getMode());
        assertEquals(0, ((SecurityMode) events.seen.get(1)).getMode());
    }

    private static SecurityContact contact(String id, String order) {
        SecurityContact c = new SecurityContact();
        c.contactId = id;
        c.contactOrder = order;
        return c;
    }

    @Test
    public void draggingAContactMovesItAndReportsTheNewOrder() {
        ArrayList<SecurityContact> contacts = new ArrayList<>();
        contacts.add(contact("a", "1"));
        contacts.add(contact("b", "2"));
        contacts.add(contact("c", "3"));
        // A one-element array holds the callback count, because the anonymous listener can only
        // capture effectively final locals.
        final int[] reordered = new int[1];
        AlarmContactListAdapter adapter = new AlarmContactListAdapter(context, contacts,
                new AlarmContactListAdapter.ContactActionListener() {
                    @Override public void onItemDelete(int position) { }
                    @Override public void onContactsReordered() { reordered[0]++; }
                });

        // Moving index 0 to 2 on [a, b, c] gives [b, c, a], so the test expects b first, a last
        // and exactly one reorder callback.
        adapter.onMoveItem(0, 2);

        assertEquals("b", contacts.get(0).contactId);
        assertEquals("a", contacts.get(2).contactId);
        assertEquals(1, reordered[0]);
        // Item ids are the orders, so they follow the contacts they belong to.
        assertEquals(1L, adapter.getItemId(2));
    }

    /**
     * Opens SecurityTimerActivity with a SecurityTimeBean under the "container" extra and taps
     * base_top_right. It requires RESULT_OK and returns the result intent, from which the caller
     * reads the saved bean.
     */
    private Intent saveWindow(String start, String end) {
        SecurityTimeBean bean = new SecurityTimeBean();
        bean.startTime = start;
        bean.endTime = end;
        Intent intent = new Intent(context, SecurityTimerActivity.class);
        intent.putExtra("container", bean);
        Activity activity = Robolectric.buildActivity(SecurityTimerActivity.class, intent).setup().visible().get();
        smarthome.Finger.tap(activity.findViewById(R.id.base_top_right));
        // ButterKnife re-enables clicks from a posted runnable: let the main looper run it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void aWeeklyWindowIsSavedAsTheSameCron() {
        // Start and end crons limited to days 2 and 3 must come back unchanged, with executeTimes
        // "-1" and statusCode "正常".
        SecurityTimeBean saved = (SecurityTimeBean) saveWindow("0 30 22 ? * 2,3 *", "0 0 7 ? * 2,3 *")
                .getSerializableExtra("container");
        assertEquals("0 30 22 ? * 2,3 *", saved.startTime);
        assertEquals("0 0 7 ? * 2,3 *", saved.endTime);
        assertEquals("-1", saved.executeTimes);
        assertEquals("正常", saved.statusCode);
    }

    @Test
    public void aWindowWithNoDaysRunsOnce() {
        // Crons with "*" for the day of month and "?" for the day of week must be saved unchanged,
        // with executeTimes "2".
        SecurityTimeBean saved = (SecurityTimeBean) saveWindow("0 30 22 * * ? *", "0 0 7 * * ? *")
                .getSerializableExtra("container");
        assertEquals("0 30 22 * * ? *", saved.startTime);
        assertEquals("2", saved.executeTimes);
    }

    @Test
    public void aWindowWithoutTimesIsNotSaved() {
        // No bean is passed here, so the window has no times; after the tap and the looper run,
        // the activity must still not be finishing.
        Activity activity = Robolectric.buildActivity(SecurityTimerActivity.class,
                new Intent(context, SecurityTimerActivity.class)).setup().visible().get();
        smarthome.Finger.tap(activity.findViewById(R.id.base_top_right));
        // ButterKnife re-enables clicks from a posted runnable: let the main looper run it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
