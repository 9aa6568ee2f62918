/*
 * Drives device sharing between two phone-number accounts through the app's activities and
 * services under Robolectric. It uses helpers imported from SecurityJobsTest (login, call, params,
 * click, type, open, until, subscribe, deliverPush). A test usually logs in both accounts, keeps
 * each DaoLoginBean, and creates a lamp for the second account with an ADD_DEVICE_URL call. Before
 * each side acts, signIn switches the session, so the current account decides whose requests and
 * screens run. Stubs start once per class. reset idles the main looper and calls
 * FreshProcess.reset before and after every test.
 */
package com.obvifen.smarthome_app.share;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.FreshProcess;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.DeviceToShareActivity;
import com.obvifen.smarthome_app.activities.MainActivity;
import com.obvifen.smarthome_app.activities.MessageSettingActivity;
import com.obvifen.smarthome_app.activities.MyShareActivity;
import com.obvifen.smarthome_app.activities.SearchShareAccountActivity;
import com.obvifen.smarthome_app.activities.ShareAllowActivity;
import com.obvifen.smarthome_app.activities.ShareUserActivity;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.MessageSetBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.shareManager.ShareUpdateDeviceService;
import com.obvifen.smarthome_app.utils.Md5Util;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.ralmelor.smarthome.services.CategoryService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import smarthome.Finger;
import smarthome.Stubs;

import static com.obvifen.smarthome_app.security.SecurityJobsTest.call;
import static com.obvifen.smarthome_app.security.SecurityJobsTest.click;
import static com.obvifen.smarthome_app.security.SecurityJobsTest.deliverPush;
import static com.obvifen.smarthome_app.security.SecurityJobsTest.login;
import static com.obvifen.smarthome_app.security.SecurityJobsTest.open;
import static com.obvifen.smarthome_app.security.SecurityJobsTest.params;
import static com.obvifen.smarthome_app.security.SecurityJobsTest.subscribe;
import static com.obvifen.smarthome_app.security.SecurityJobsTest.type;
import static com.obvifen.smarthome_app.security.SecurityJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing and its messages, with two accounts at the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * Started once for the whole class rather than per test.
     */
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Before
    @After
    public void reset() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        FreshProcess.reset();
    }

    /** Signs the app in as an account registered before (the phone's own session). */
    private static void signIn(DaoLoginBean account) {
        // Writes the account's api key as the token and its account id as the db key, and commits
        // them together.
        PrefsManager.getInstance().setToken(account.getApiKey()).setDbKey(account.getAccountId()).commit();
        UserSession.setLoginBean(account);
        // Clears the room list held in UserSession, so none kept for the previous account remains
        // after the switch.
        UserSession.setRoomList(null);
    }

    /** Taps the list's laid-out row at position, as the list hands a row's tap on to its item listener. */
    private static void tapRow(android.widget.AdapterView<?> list, int position) {
        // Converts the adapter position into a child index. For example, at position 3 with first
        // visible position 2, child 1 is tapped.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        Finger.tap(row);
        // performItemClick hands the row, its position and its id to the list's item listener.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Alice shares a lamp with Bob by account search, Bob accepts it into a room, Alice stops sharing and it is gone. */
    @Test
    public void aDeviceIsSharedAcceptedAndStopped() throws Exception {
        // The first login is bob's. His room is inserted into the local database while his login
        // is current.
        DaoRoomBean bobRoom = login("13900000621");
        DaoLoginBean bob = UserSession.getLoginBean();
        DatabaseManager.getInstance().getRoomBeanDao().insertOrReplace(bobRoom);
        // Logging in the second account makes it current, so the lamp created next goes into the
        // alice room.
        DaoRoomBean aliceRoom = login("13900000622");
        DaoLoginBean alice = UserSession.getLoginBean();
        // call returns a list, and its first element is the newly added device.
        DaoRoomDeviceBean lamp = call("POST", ApiUrls.ADD_DEVICE_URL, params("deviceSn", "LS-62", "deviceName", "Lamp",
                "roomId", aliceRoom.getContainerIdStr(), "vendorCode", "RM01", "productCode", "LS100"), DaoRoomDeviceBean.class).get(0);

        // The lamp is handed to the share screen under the "device" extra.
        DeviceToShareActivity share = Robolectric.buildActivity(DeviceToShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceToShareActivity.class).putExtra("device", lamp)).setup().visible().get();
        RecyclerView history = (RecyclerView) share.findViewById(R.id.recyclerview);
        // The first history row's lly_account opens account search, which is then opened from the
        // started intent.
        click(history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lly_account));
        SearchShareAccountActivity search = open(SearchShareAccountActivity.class, shadowOf(share).getNextStartedActivity());
        // Searches by bob's phone number and waits for exactly one result row before tapping its
        // share button.
        type(search, R.id.et_share_input, "13900000621");
        click(search.findViewById(R.id.share_sure));
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recyclerview);
        until(() -> found.getChildCount() == 1);
        click(found.getChildAt(0).findViewById(R.id.tv_share));
        // The share is taken as sent once a dialog has appeared.
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);

        // Switches to bob and runs CategoryService synchronously before his share screen opens.
        signIn(bob);
        Robolectric.buildIntentService(CategoryService.class).handleIntent();
        MyShareActivity mine = Robolectric.buildActivity(MyShareActivity.class).setup().visible().get();
        // The accept tab switches the pager.
        click(mine.findViewById(R.id.accept));
        // the pager slides the page in, a step each frame it draws
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) mine.findViewById(R.id.container);
        // computeScroll is called by hand on each check. The wait ends when the pager is scrolled
        // one page width, which is the second page.
        until(() -> {
            pages.computeScroll();
            return pages.getScrollX() == pages.getWidth();
        });
        ExpandableListView toMe = (ExpandableListView) mine.findViewById(R.id.device_list);
        // Waits for one group in the adapter and at least one laid-out child before tapping that
        // child's accept button.
        until(() -> toMe.getExpandableListAdapter() != null && toMe.getExpandableListAdapter().getGroupCount() == 1);
        until(() -> toMe.getChildCount() > 0);
        click(toMe.getChildAt(0).findViewById(R.id.tv_accept));
        // Accepting opens ShareAllowActivity. Its first room is tapped through tapRow, then
        // confirmed with add_circle_room.
        ShareAllowActivity allow = open(ShareAllowActivity.class, shadowOf(mine).getNextStartedActivity());
        GridView rooms = (GridView) allow.findViewById(R.id.grid_room);
        until(() -> rooms.getChildCount() > 0);
        tapRow(rooms, 0);
        click(allow.findViewById(R.id.add_circle_room));
        // Once the screen finishes, the lamp must be stored locally under its containerId.
        until(allow::isFinishing);
        assertNotNull(DatabaseManager.getInstance().getRoomDeviceBeanDao().load(lamp.getContainerId()));
        // The accepted lamp is still Bob's after he logs in again (his password is "secret1")
        call("POST", ApiUrls.CHANGE_PASSWORD, params("oldPassword", "e14fcd72fc01736928c70c08a0328de5",
                "newPassword", Md5Util.md5Hex("secret1PASSWORD_SALT_PLACEHOLDER")), String.class);
        // Logs in again through LoginNewActivity with the new password. The wait ends when the
        // screen has started another activity.
        com.obvifen.smarthome_app.activities.LoginNewActivity login =
                Robolectric.buildActivity(com.obvifen.smarthome_app.activities.LoginNewActivity.class).setup().visible().get();
        type(login, R.id.et_phone_input, "13900000621");
        type(login, R.id.et_pasd_input, "secret1");
        smarthome.Finger.tap(login.findViewById(R.id.text_login));
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The lamp must still be in the local database after that login.
        assertNotNull(DatabaseManager.getInstance().getRoomDeviceBeanDao().load(lamp.getContainerId()));
        subscribe();

        // Switches to alice and waits until her share list has data and a laid-out row.
        signIn(alice);
        MyShareActivity aliceShares = Robolectric.buildActivity(MyShareActivity.class).setup().visible().get();
        ListView byMe = (ListView) aliceShares.findViewById(R.id.list);
        until(() -> byMe.getAdapter() != null && byMe.getAdapter().getCount() > 0);
        until(() -> byMe.getChildCount() > 0);
        tapRow(byMe, 0);
        // The share row starts ShareUserActivity for a result, so that intent is read with
        // getNextStartedActivityForResult.
        ShareUserActivity users = open(ShareUserActivity.class, shadowOf(aliceShares).getNextStartedActivityForResult().intent);
        ListView accounts = (ListView) users.findViewById(R.id.list);
        until(() -> accounts.getChildCount() > 0);
        // Deletes the first shared account and waits for the screen to finish.
        click(accounts.getChildAt(0).findViewById(R.id.btn_delete));
        until(users::isFinishing);

        signIn(bob);
        // The first intent started by bob's SHARE_DELETE push must target
        // ShareUpdateDeviceService. Running that service must remove the lamp from his database.
        Intent refresh = deliverPush("SHARE_DELETE").get(0);
        assertEquals(ShareUpdateDeviceService.class.getName(), refresh.getComponent().getClassName());
        Robolectric.buildIntentService(ShareUpdateDeviceService.class, refresh).handleIntent();
        assertNull(DatabaseManager.getInstance().getRoomDeviceBeanDao().load(lamp.getContainerId()));
    }

    /** The text view under root showing text, if any. */
    private static TextView shows(View root, String text) {
        // Searches depth first and returns the first match in pre-order, or null if none matches.
        // contentEquals compares the TextView's CharSequence by content. The loop condition checks
        // instanceof again on each round, so a non-group view ends the search at once.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shows(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** When Alice stops sharing her lamp, its tile leaves the page of Bob's room on his rooms tab. */
    @Test
    public void aStoppedShareLeavesTheRoomPage() throws Exception {
        // The share is set up with direct calls: VERIFY_SHARE by bob's phone, then
        // ADD_SHARED_DEVICE as bob into his room. The returned device is inserted locally.
        DaoRoomBean bobRoom = login("13900000641");
        DaoLoginBean bob = UserSession.getLoginBean();
        DatabaseManager.getInstance().getRoomBeanDao().insertOrReplace(bobRoom);
        String aliceRoom = login("13900000642").getContainerIdStr();
        DaoLoginBean alice = UserSession.getLoginBean();
        DaoRoomDeviceBean lamp = call("POST", ApiUrls.ADD_DEVICE_URL, params("deviceSn", "LS-64", "deviceName", "Lamp",
                "roomId", aliceRoom, "vendorCode", "RM01", "productCode", "LS100"), DaoRoomDeviceBean.class).get(0);
        call("POST", ApiUrls.VERIFY_SHARE, params("containerId", lamp.getContainerIdStr(), "jsonArray", "[{\"phone\":\"13900000641\"}]"), String.class);
        signIn(bob);
        DatabaseManager.getInstance().getRoomDeviceBeanDao().insertOrReplace(call("POST", ApiUrls.ADD_SHARED_DEVICE,
                params("containerId", lamp.getContainerIdStr(), "roomId", bobRoom.getContainerIdStr()), DaoRoomDeviceBean.class).get(0));
        // subscribe runs before MainActivity opens.
        subscribe();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View home = main.getWindow().getDecorView();
        View tabs = main.findViewById(R.id.tl_main);
        // Waits for a "Hall" label in the tab layout and taps its parent, the view holding the
        // label.
        until(() -> shows(tabs, "Hall") != null);
        Finger.tap((View) shows(tabs, "Hall").getParent());
        // Waits until the pager is on item 1 and a "Lamp" text appears anywhere in the window.
        until(() -> ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem() == 1 && shows(home, "Lamp") != null);

        signIn(alice);
        // alice removes bob from the lamp's share. Of the intents started by bob's SHARE_DELETE
        // push, only ShareUpdateDeviceService ones are run.
        call("POST", ApiUrls.DELETE_SHARED_ACCOUNT, params("containerId", lamp.getContainerIdStr(), "accountId", bob.getAccountId()), String.class);
        signIn(bob);
        for (Intent started : deliverPush("SHARE_DELETE")) {
            if (started.getComponent().getClassName().equals(ShareUpdateDeviceService.class.getName())) {
                Robolectric.buildIntentService(ShareUpdateDeviceService.class, started).handleIntent();
            }
        }
        // The lamp's tile must disappear from the window.
        until(() -> shows(home, "Lamp") == null);
    }

    /** The message settings the cloud holds: scene messages on, quiet hours on. */
    private static boolean[] held() {
        // index 0 is the scene-mode flag from MESSAGE_SETTING. index 1 is true only if a first
        // quiet time exists with status "正常", so a null or empty list gives false.
        // InterruptedException is rethrown unchecked, so held declares no checked exception.
        try {
            MessageSetBean settings = call("GET", ApiUrls.MESSAGE_SETTING, params(), MessageSetBean.class).get(0);
            List<MessageSetBean.QuietTimesBean> quiet = settings.getQuietTimes();
            return new boolean[]{settings.isSceneMode(), quiet != null && !quiet.isEmpty() && "正常".equals(quiet.get(0).getStatusCode())};
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Scene messages off and quiet hours on are kept at the cloud and shown when the screen opens again. */
    @Test
    public void messageSettingsAreKept() throws Exception {
        // Logs in the account the settings screen reads from.
        login("13900000066");
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().visible().get();
        CompoundButton scene = (CompoundButton) settings.findViewById(R.id.msg_switch_scene);
        CompoundButton quiet = (CompoundButton) settings.findViewById(R.id.msg_switch_disturb);
        // Before any tap, scene must turn checked and quiet must be unchecked.
        until(() -> scene.isChecked());
        assertFalse(quiet.isChecked());
        // After the scene tap, the wait ends only when the settings read back show scene mode off.
        click(scene);
        // each switch's save lands at the cloud before the next tap, as at a finger's pace
        until(() -> !held()[0]);
        // Turning quiet hours on must make the quiet-time text clickable.
        click(quiet);
        assertTrue(settings.findViewById(R.id.tv_no_disturb_time).isClickable());
        until(() -> held()[1]);

        // A second screen must show quiet checked and scene unchecked, with the same quiet-time
        // text as the first screen.
        MessageSettingActivity again = Robolectric.buildActivity(MessageSettingActivity.class).setup().visible().get();
        CompoundButton quietAgain = (CompoundButton) again.findViewById(R.id.msg_switch_disturb);
        until(quietAgain::isChecked);
        assertFalse(((CompoundButton) again.findViewById(R.id.msg_switch_scene)).isChecked());
        assertEquals(((TextView) settings.findViewById(R.id.tv_no_disturb_time)).getText().toString(),
                ((TextView) again.findViewById(R.id.tv_no_disturb_time)).getText().toString());
    }

    /**
     * The share notice is listed under the lamp's name; once accepted, the owner's share list reads it
     * accepted, with the day and time.
     */
    @Test
    public void theNoticeAndTheShareListNameTheShare() throws Exception {
        // Logs in bob and then alice, so the lamp added next is alice's.
        login("13900000643");
        DaoLoginBean bob = UserSession.getLoginBean();
        DaoRoomBean aliceRoom = login("13900000644");
        DaoLoginBean alice = UserSession.getLoginBean();
        DaoRoomDeviceBean lamp = call("POST", ApiUrls.ADD_DEVICE_URL, params("deviceSn", "LS-643", "deviceName", "Lamp",
                "roomId", aliceRoom.getContainerIdStr(), "vendorCode", "RM01", "productCode", "LS100"), DaoRoomDeviceBean.class).get(0);
        // bob subscribes before alice shares, and he receives the SHARE_ADD push after the share.
        signIn(bob);
        subscribe();
        signIn(alice);
        call("POST", ApiUrls.VERIFY_SHARE, params("containerId", lamp.getContainerIdStr(),
                "jsonArray", "[{\"phone\":\"13900000643\"}]"), String.class);
        signIn(bob);
        deliverPush("SHARE_ADD");
        com.obvifen.smarthome_app.activities.MessageActivity inbox =
                Robolectric.buildActivity(com.obvifen.smarthome_app.activities.MessageActivity.class).setup().visible().get();
        // The inbox label must read a two-digit time, a space and the lamp's name, for example
        // "09:05 Lamp".
        assertTrue(((TextView) inbox.findViewById(R.id.item_msg_label)).getText().toString().matches("\\d\\d:\\d\\d Lamp"));
        // bob creates a room named Study and accepts the lamp into it with direct calls.
        DaoRoomBean bobRoom = call("POST", ApiUrls.ROOM_ADD, params("containerName", "Study"), DaoRoomBean.class).get(0);
        call("POST", ApiUrls.ADD_SHARED_DEVICE, params("containerId", lamp.getContainerIdStr(), "roomId", bobRoom.getContainerIdStr()),
                DaoRoomDeviceBean.class);

        signIn(alice);
        // alice's share list is opened and its first row tapped. The intent started for a result
        // opens ShareUserActivity.
        MyShareActivity shares = Robolectric.buildActivity(MyShareActivity.class).setup().visible().get();
        ListView byMe = (ListView) shares.findViewById(R.id.list);
        until(() -> byMe.getChildCount() > 0);
        smarthome.Finger.tap(byMe.getChildAt(0));
        byMe.performItemClick(byMe.getChildAt(0), 0, byMe.getItemIdAtPosition(0)); // the list hands the row's tap on
        ShareUserActivity users = Robolectric.buildActivity(ShareUserActivity.class,
                shadowOf(shares).getNextStartedActivityForResult().intent).setup().visible().get();
        ListView accounts = (ListView) users.findViewById(R.id.list);
        // Exactly one account must be listed. Its state reads "Accepted", and its time has a
        // four-digit year, a two-digit month and day, and an hour and minute.
        until(() -> accounts.getChildCount() == 1);
        assertEquals("Accepted", ((TextView) accounts.getChildAt(0).findViewById(R.id.tv_share_state)).getText().toString());
        assertTrue(((TextView) accounts.getChildAt(0).findViewById(R.id.tv_share_time)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    /** When Alice stops sharing her lamp, it leaves Bob's list of devices shared with him. */
    @Test
    public void aStoppedShareLeavesTheSharedWithMeList() throws Exception {
        login("13900000645");
        DaoLoginBean bob = UserSession.getLoginBean();
        DaoRoomBean aliceRoom = login("13900000646");
        DaoLoginBean alice = UserSession.getLoginBean();
        DaoRoomDeviceBean lamp = call("POST", ApiUrls.ADD_DEVICE_URL, params("deviceSn", "LS-645", "deviceName", "Lamp",
                "roomId", aliceRoom.getContainerIdStr(), "vendorCode", "RM01", "productCode", "LS100"), DaoRoomDeviceBean.class).get(0);
        // alice shares the lamp with bob's phone number. bob then subscribes and opens the accept
        // tab, which must show one group.
        call("POST", ApiUrls.VERIFY_SHARE, params("containerId", lamp.getContainerIdStr(), "jsonArray", "[{\"phone\":\"13900000645\"}]"), String.class);
        signIn(bob);
        subscribe();
        MyShareActivity mine = Robolectric.buildActivity(MyShareActivity.class).setup().visible().get();
        click(mine.findViewById(R.id.accept));
        ExpandableListView toMe = (ExpandableListView) mine.findViewById(R.id.device_list);
        until(() -> toMe.getExpandableListAdapter() != null && toMe.getExpandableListAdapter().getGroupCount() == 1);

        signIn(alice);
        // alice removes bob. Of the intents started by his SHARE_DELETE push, only
        // ShareUpdateDeviceService ones are run.
        call("POST", ApiUrls.DELETE_SHARED_ACCOUNT, params("containerId", lamp.getContainerIdStr(), "accountId", bob.getAccountId()), String.class);
        signIn(bob);
        for (Intent started : deliverPush("SHARE_DELETE")) {
            if (started.getComponent().getClassName().equals(ShareUpdateDeviceService.class.getName())) {
                Robolectric.buildIntentService(ShareUpdateDeviceService.class, started).handleIntent();
            }
        }
        // The list must drop to zero groups, and it must then be GONE.
        until(() -> toMe.getExpandableListAdapter().getGroupCount() == 0);
        assertEquals(View.GONE, toMe.getVisibility());
    }
}
