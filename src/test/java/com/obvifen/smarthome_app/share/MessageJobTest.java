/*
 * Follows one share push end to end under Robolectric. The JSON goes to CustomerYunBaReceiver.
 * MessageActivity's share row then starts MessageTypesActivity with msgType "share", whose list
 * holds the stored message, and a tap on that row starts MessageDetailActivity. setUp clears the
 * DatabaseManager singleton by reflection, puts a login bean for account acc1 into UserSession and
 * commits acc1 as the PrefsManager db key, all before any push. The second test checks the row
 * title when the device name contains brackets.
 */
package com.obvifen.smarthome_app.share;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.CustomerYunBaReceiver;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.MessageActivity;
import com.obvifen.smarthome_app.activities.MessageTypesActivity;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoMessageBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.ralmelor.smarthome.uis.messages.MessageDetailActivity;

import io.yunba.android.manager.YunBaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import smarthome.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A share push becomes a message, listed by its type from the inbox and opened in the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Set before the manager reset, so anything that reads the static context during the test
        // gets this application.
        BaseApplication.context = context;
        resetManager();
        // Gives the session a signed-in account before the receiver or any screen runs.
        DaoLoginBean login = new DaoLoginBean();
        login.setAccountId("acc1");
        UserSession.setLoginBean(login);
        // The db key is committed with the same value as the account id, "acc1".
        PrefsManager.getInstance(context).setDbKey("acc1").commit();
    }

    @After
    public void tearDown() throws Exception {
        resetManager();
    }

    private static void resetManager() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aSharePushIsReadByTypeAndOpened() {
        Intent push = new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION);
        // Message id 7 is used later as the primary key to load the stored message. generateTime
        // is sent as a string, and desc carries escaped quotes around the device name.
        push.putExtra(YunBaManager.MQTT_MSG, "{\"type\":\"NOTICE\",\"alias\":\"SHARE_ADD\",\"id\":7,\"title\":\"Lamp\","
                + "\"desc\":\"Bob shared \\\"Lamp\\\" with you\",\"generateTime\":\"1700000000000\",\"body\":{\"containerId\":\"12\"}}");
        new CustomerYunBaReceiver().onReceive(context, push);

        // The inbox's share row opens the share messages.
        MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Tapping the inbox's ll_container must start an activity whose intent carries msgType
        // "share".
        Finger.tap(inbox.findViewById(R.id.ll_container));
        Intent byType = shadowOf(inbox).getNextStartedActivity();
        assertEquals("share", byType.getStringExtra("msgType"));
        // MessageTypesActivity is built from the exact intent the inbox started, so it sees the
        // same msgType extra.
        MessageTypesActivity screen = Robolectric.buildActivity(MessageTypesActivity.class, byType).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_recycle);
        // Exactly one share message is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        // Listing marks the message read and drops its red dot.
        DaoMessageBean stored = DatabaseManager.getInstance().getMessageBeanDao().load(7L);
        // Loading the stored message by key 7 must show it as read once the list has been shown.
        assertTrue(stored.getIsRead());

        // A tap on the row opens the message.
        shadowOf(Looper.getMainLooper()).idle();
        // The looper was idled just before this tap, so posted list work has run before the first
        // child row is read and tapped.
        Finger.tap(list.getChildAt(0).findViewById(R.id.ll_container));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // Only the target class of the started intent is checked.
        assertEquals(MessageDetailActivity.class.getName(), opened.getComponent().getClassName());

        // The detail screen, built from that intent, must not finish as soon as it is set up.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, opened).setup().get();
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aShareOfADeviceWithBracketsInItsNameShowsTheTextWithoutTheName() {
        Intent push = new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION);
        // Message id 8 has the title "Lamp (2)", and its desc quotes that bracketed name.
        push.putExtra(YunBaManager.MQTT_MSG, "{\"type\":\"NOTICE\",\"alias\":\"SHARE_ADD\",\"id\":8,\"title\":\"Lamp (2)\","
                + "\"desc\":\"Bob shared \\\"Lamp (2)\\\" with you\",\"generateTime\":\"1700000000000\",\"body\":{\"containerId\":\"13\"}}");
        new CustomerYunBaReceiver().onReceive(context, push);

        // Opens the share list directly with msgType "share", skipping the inbox.
        Intent byType = new Intent(context, MessageTypesActivity.class).putExtra("msgType", "share");
        MessageTypesActivity screen = Robolectric.buildActivity(MessageTypesActivity.class, byType).setup().get();
        // Idled so the RecyclerView has a laid-out first child before getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_recycle);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.item_msg_title);
        // The expected text has two spaces: the quoted bracketed name is missing from the desc,
        // while the spaces on both sides of it remain.
        assertEquals("Bob shared  with you", title.getText().toString());
    }
}
