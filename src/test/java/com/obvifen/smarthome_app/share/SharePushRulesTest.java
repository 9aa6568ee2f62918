/*
 * Drives CustomerYunBaReceiver with hand-built push intents and checks what ends up in the message
 * table, on the default EventBus and in the notification tray. Each test calls push, which packs
 * type, alias, id and body into one JSON string under YunBaManager.MQTT_MSG and hands it straight
 * to onReceive. The helpers messages and notifications then read the DatabaseManager singleton and
 * the shadow NotificationManager. setUp clears the DatabaseManager singleton and registers the
 * Events collector before each test, and tearDown undoes both, so no stored message or subscriber
 * carries over to the next test.
 */
package com.obvifen.smarthome_app.share;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.CustomerYunBaReceiver;
import com.obvifen.smarthome_app.daobeans.DaoMessageBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.ShareDeleteEvent;
import com.obvifen.smarthome_app.events.ShareToMeEvent;
import com.obvifen.smarthome_app.shareManager.ShareUpdateDeviceService;

import io.yunba.android.manager.YunBaManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share and message pushes: what is kept, what is announced, and what quiet hours hold back. */
@RunWith(RobolectricTestRunner.class)
public class SharePushRulesTest {

    /**
     * Records each ShareToMeEvent and ShareDeleteEvent posted on the default EventBus, in posting
     * order, so tests can check both which event came first and its fields; events of other types
     * are not recorded.
     */
    public static class Events {
        final List<Object> seen = new ArrayList<>();
        @Subscribe public void on(ShareToMeEvent e) { seen.add(e); }
        @Subscribe public void on(ShareDeleteEvent e) { seen.add(e); }
    }

    private Context context;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Set before resetManager so that code reaching for the static BaseApplication.context
        // finds this test's Robolectric application.
        BaseApplication.context = context;
        // Dropping the cached DatabaseManager means the next getInstance call cannot return an
        // instance from an earlier test, so messages() only sees this test's pushes.
        resetManager();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        resetManager();
    }

    /**
     * Clears the private static instance field by reflection; set(null, null) works because the
     * field is static, so the receiver argument is ignored.
     */
    private static void resetManager() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void push(String type, String alias, long id, String body) {
        Intent intent = new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION);
        // body is spliced in as raw JSON rather than a quoted string, so callers pass an object
        // literal such as {"containerId":"12"}; title, desc and generateTime are the same for
        // every push.
        intent.putExtra(YunBaManager.MQTT_MSG, "{\"type\":\"" + type + "\",\"alias\":\"" + alias + "\",\"id\":" + id
                + ",\"title\":\"Lamp\",\"desc\":\"Bob shared Lamp\",\"generateTime\":\"1700000000000\",\"body\":" + body + "}");
        // The tests read the results right after this call without running any looper.
        new CustomerYunBaReceiver().onReceive(context, intent);
    }

    private int notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size();
    }

    private List<DaoMessageBean> messages() {
        return DatabaseManager.getInstance().getMessageBeanDao().loadAll();
    }

    @Test
    public void aShareNoticeIsKeptUnreadAnnouncedAndNotified() {
        push("NOTICE", "SHARE_ADD", 1, "{\"containerId\":\"12\"}");

        // get(0) relies on the table being empty before this push, which the reset in setUp
        // provides.
        DaoMessageBean message = messages().get(0);
        assertEquals("SHARE_ADD", message.getAlias());
        assertFalse(message.getIsRead());
        assertTrue(message.getShowPoint());
        assertEquals("{\"containerId\":\"12\"}", message.getExtbody());
        assertTrue(events.seen.get(0) instanceof ShareToMeEvent);
        assertEquals(1, notifications());
    }

    @Test
    public void aQuietPushIsKeptButNotNotified() {
        push("QUIET", "SHARE_ACCEPT", 2, "{\"containerId\":\"12\"}");

        assertEquals(1, messages().size());
        assertEquals(0, notifications());
    }

    @Test
    public void aMessageWithAnUnknownAliasIsKeptSilently() {
        push("NOTICE", "PICTURE_CAPTURE", 3, "{}");

        assertEquals(1, messages().size());
        assertEquals(0, notifications());
        assertTrue(events.seen.isEmpty());
    }

    @Test
    public void aStoppedShareRefreshesTheDevices() {
        push("NOTICE", "SHARE_DELETE", 4, "{\"containerId\":\"12\"}");

        // The cast fails the test if the first posted event is not a ShareDeleteEvent; the
        // containerId 12 travels from the push body both to this event and to the service intent
        // below.
        ShareDeleteEvent event = (ShareDeleteEvent) events.seen.get(0);
        assertEquals("12", event.getContainerId());
        assertTrue(event.isFromShare());
        // getNextStartedService pops the first service start the receiver requested; it must be
        // ShareUpdateDeviceService carrying the same containerId extra.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ShareUpdateDeviceService.class.getName(), started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("containerId"));
    }
}
