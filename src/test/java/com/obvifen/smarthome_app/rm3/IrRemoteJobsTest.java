/*
 * Drives the IR remote screens of a hub under Robolectric, with smarthome.Stubs started once for
 * the class. Each test makes requests through the app's own HttpHelper and JsonCallback via
 * call(), which blocks by running the main looper until the answer arrives. hubScreen logs in a
 * new account, adds the hub and opens its remote list. Each following screen is built with open()
 * from the intent the previous one started, and the IR codes the cloud sent are compared with
 * sentCodes(). The DatabaseManager singleton is cleared before and after every test.
 */
package com.obvifen.smarthome_app.rm3;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import com.obvifen.smarthome_app.activities.AddDeviceActivity;
import com.obvifen.smarthome_app.activities.scan.RM3ScanDeviceActivity;
import com.obvifen.smarthome_app.daobeans.DaoJsonCategory;
import com.obvifen.smarthome_app.daobeans.DaoWifiBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import app.sync.CategorySync;
import app.util.AppUtils;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.EditText;
import com.obvifen.smarthome_app.activities.rm3s.Rm3CustomActivity;
import com.obvifen.smarthome_app.activities.rm3s.Rm3KeyIconsActivity;
import com.obvifen.smarthome_app.utils.CommonUtils;
import android.widget.ImageView;
import com.obvifen.smarthome_app.activities.rm3s.Rm3ManagerActivity;
import com.obvifen.smarthome_app.activities.rm3s.Rm3SetCustomKeyActivity;
import com.obvifen.smarthome_app.activities.rm3s.Rm3StbActivity;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3RemoteItemBean;
import com.obvifen.smarthome_app.widgets.dialog.Rm3AddKeyDialog;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertFalse;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.rm3s.BandRemoteActivity;
import com.obvifen.smarthome_app.activities.rm3s.BrandDetailActivity;
import com.obvifen.smarthome_app.activities.rm3s.ChooseTypeActivity;
import com.obvifen.smarthome_app.activities.rm3s.Rm3AddRemoteActivity;
import com.obvifen.smarthome_app.activities.rm3s.Rm3MatchActivity;
import com.obvifen.smarthome_app.activities.rm3s.Rm3RemoteActivity;
import com.obvifen.smarthome_app.activities.rm3s.Rm3TvActivity;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import cn.com.broadlink.smarthome.BLSmartHomeAPI;
import okhttp3.Call;
import smarthome.Finger;
import smarthome.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IR remotes of an RM hub, from the hub's remote list, against the cloud's IR proxy and the hub stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IrRemoteJobsTest {

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Before
    @After
    public void resetDatabase() throws Exception {
        // Drains the main looper first, so that work still queued by the previous screen runs
        // before the manager is dropped.
        shadowOf(Looper.getMainLooper()).idle();
        // Sets the static "instance" field of DatabaseManager to null through reflection, so the
        // previous test's manager is not carried over.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static <T> List<T> call(String url, Map<String, String> params, Class<T> type, boolean get) throws InterruptedException {
        // Results go through a one-slot array because the anonymous callback can only write to
        // effectively final locals. The latch counts down on success and on failure alike.
        final Object[] answer = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        // A list type token is passed only for remote items; every other type gets null. The
        // fourth argument is false only when a plain String answer is expected.
        JsonCallback<T> callback = new JsonCallback<T>(RuntimeEnvironment.getApplication(), type,
                type == DaoRm3RemoteItemBean.class ? new TypeToken<List<DaoRm3RemoteItemBean>>() {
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
        // On failure, or if idleUntil gives up, the slot is still null and null is returned, so
        // callers that take get(0) fail with a NullPointerException.
        idleUntil(() -> done.getCount() == 0);
        @SuppressWarnings("unchecked") List<T> list = (List<T>) answer[0];
        return list;
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Reads the arguments as key, value pairs: params("phone", "1", "signin", "true") gives
        // {phone=1, signin=true}. With an odd count the last key has no value and throws, and a
        // repeated key keeps its last value.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms virtual time plus 20 ms real sleep, so about 10 s of looper
        // time and 4 s of wall time. It returns quietly when the time runs out, and the caller's
        // assertion reports the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Set by hubScreen and read by the delete test when it asks the cloud for the hub's remote
     * list.
     */
    private static String hubId;

    /** A new account, logged in on the app's side, with a room. */
    private static DaoRoomBean login(String phone) throws Exception {
        // Clears the token so the verify-code and register calls do not carry the previous
        // account's token.
        PrefsManager.getInstance().setToken("").commit();
        call(ApiUrls.VERIFY_CODE_URL, params("phone", phone, "signin", "true"), String.class, false);
        // The check code comes from the test cloud for this phone, so registering needs no real
        // SMS.
        DaoLoginBean login = call(ApiUrls.REGISTER_URL, params("phone", phone, "password",
                "e10adc3949ba59abbe56e057f20f883e", "checkCode", Stubs.cloud.checkCode(phone)), DaoLoginBean.class, false).get(0);
        // The token and database key of the new account are stored before any DatabaseManager use
        // in this test.
        PrefsManager.getInstance().setToken(login.getApiKey()).setDbKey(login.getAccountId()).commit();
        UserSession.setLoginBean(login);
        DaoRoomBean room = call(ApiUrls.ROOM_ADD, params("containerName", "Hall"), DaoRoomBean.class, false).get(0);
        DatabaseManager.getInstance().getRoomBeanDao().insertOrReplace(room);
        UserSession.setRoomList(null);
        return room;
    }

    /** A new account with a room and an RM hub paired as RM3ScanDeviceActivity stores it; answers the hub's remote list. */
    private static Rm3RemoteActivity hubScreen(String phone) throws Exception {
        DaoRoomBean room = login(phone);
        // The answer is parsed as JSON, and only its devicePairedInfo object is kept, wrapped
        // under the same key, as the hub's extendInfo.
        String paired = BLSmartHomeAPI.getInstance().d("DevicePair", "{\"deviceInfo\":{\"did\":\"" + BLSmartHomeAPI.hubDid + "\"}}");
        String extendInfo = "{\"devicePairedInfo\":" + new org.json.JSONObject(paired).getJSONObject("devicePairedInfo") + "}";
        DaoRoomDeviceBean hub = call(ApiUrls.ADD_DEVICE_URL, params("deviceSn", BLSmartHomeAPI.hubDid, "deviceName", "IR hub",
                "roomId", room.getContainerIdStr(), "vendorCode", "RM01", "productCode", "RM100", "extendInfo", extendInfo),
                DaoRoomDeviceBean.class, false).get(0);
        // The hub row is stored locally as well as on the cloud, and its container id is kept for
        // later lookups.
        DatabaseManager.getInstance().getRoomDeviceBeanDao().insertOrReplace(hub);
        hubId = hub.getContainerIdStr();
        RoomContainerBean container = call(ApiUrls.CONTAINER_INFO, params("containerId", hub.getContainerIdStr()),
                RoomContainerBean.class, true).get(0);
        // The container's first device is saved alongside the container. Both the hub row and this
        // info are given to the remote list screen as extras.
        DaoContainerInfoBean info = DeviceDbHelper.saveContainer(container, container.getDeviceList().get(0));
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), Rm3RemoteActivity.class).putExtra("device", hub).putExtra("deviceInfo", info);
        return Robolectric.buildActivity(Rm3RemoteActivity.class, tile).setup().visible().get();
    }

    /** The screen that from started, opened as Android would. */
    private static <A extends Activity> A open(Class<A> screen, Activity from) throws InterruptedException {
        // Waits until a start is pending. It then takes the intent, which consumes it, checks the
        // target class, and builds that screen visible.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        A opened = Robolectric.buildActivity(screen, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    private static void click(View view) {
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's laid-out row at the adapter position, as a finger finds it. */
    private static View row(AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts from the first visible row: adapter position 5 with row 3 first
        // visible gives child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }


    /** Function -> IR code of what the cloud sent to the hub since before (requests may arrive in any order). */
    private static Map<String, String> sentCodes(int before) {
        // A TreeMap keeps functions sorted by name, so toString is the same whatever order the
        // requests came in. A function sent twice keeps its last code.
        Map<String, String> codes = new TreeMap<>();
        List<JsonObject> sent = Stubs.cloud.irSent();
        // Only commands from index before onwards are counted, so codes sent earlier in the test
        // are left out.
        for (JsonObject command : sent.subList(before, sent.size())) {
            codes.put(command.get("function").getAsString(), command.get("code").getAsString());
        }
        return codes;
    }

    /** Adds a remote of the type (0 TV, 1 set-top box, 2 AC) by its first brand and the first code set that works. */
    private static void addRemote(Rm3RemoteActivity hub, int type) throws InterruptedException {
        click(hub.findViewById(R.id.actv_add));
        Rm3AddRemoteActivity add = open(Rm3AddRemoteActivity.class, hub);
        GridView types = add.findViewById(R.id.gv_add_remote);
        // The type argument is the grid position tapped.
        Finger.tapRow(types, type);
        ChooseTypeActivity choose = open(ChooseTypeActivity.class, add);
        ExpandableListView brands = choose.findViewById(R.id.elv_rm3_choose);
        idleUntil(() -> brands.getExpandableListAdapter() != null);
        // Taps the first child of the first group, the first brand listed.
        Finger.tapRow(brands, brands.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        BrandDetailActivity detail = open(BrandDetailActivity.class, choose);
        // The next button is enabled only after the brand details have loaded.
        idleUntil(() -> detail.findViewById(R.id.actv_brand_next).isEnabled());
        // The AC (type 2) goes on through the none-remote button; TV and set-top box use next.
        click(detail.findViewById(type == 2 ? R.id.actv_brand_none_remote : R.id.actv_brand_next));
        Rm3MatchActivity match = open(Rm3MatchActivity.class, detail);
        RecyclerView cards = match.findViewById(R.id.rv_match);
        // The user presses the card's key at the appliance, then confirms it reacted, until the set's keys are done.
        while (shadowOf(match).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(cards.getChildAt(0));
            // the hub tests the card's code while the loading dialog shows, then the result asks
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            idleUntil(() -> match.findViewById(R.id.actv_yes) != null && match.findViewById(R.id.actv_yes).isShown());
            click(match.findViewById(R.id.actv_yes));
        }
        BandRemoteActivity bind = open(BandRemoteActivity.class, match);
        click(bind.findViewById(R.id.bind_remote));
        // The bind screen finishing is the sign the remote was bound.
        idleUntil(bind::isFinishing);
    }

    /** A TV remote added by type and brand with code matching; its keys reach the hub. */
    @Test
    public void addATvRemoteByBrandAndPressItsKeys() throws Exception {
        Rm3RemoteActivity hub = hubScreen("13800000591");
        // Counts codes sent before matching; the count must grow, which shows the match step
        // tested codes on the hub.
        int tested = BLSmartHomeAPI.getInstance().getSentCodes().size();
        addRemote(hub, 0);
        assertTrue(BLSmartHomeAPI.getInstance().getSentCodes().size() > tested);
        GridView remotes = hub.findViewById(R.id.gv_remotes);
        assertEquals(1, remotes.getAdapter().getCount());

        Finger.tapRow(remotes, 0);
        Rm3TvActivity tv = open(Rm3TvActivity.class, hub);
        // Counts cloud IR commands before the two key presses, so only those two are compared.
        int before = Stubs.cloud.irSent().size();
        click(tv.findViewById(R.id.aciv_tv_open));
        click(tv.findViewById(R.id.aciv_voice_plus));
        idleUntil(() -> Stubs.cloud.irSent().size() == before + 2);
        // The hub got the codes of the matched set (10101: power is its first key, volume+ its third).
        assertEquals("{power=1010100, volume+=1010102}", sentCodes(before).toString());
    }

    /** A set-top box and an AC remote added by brand; a key learned on the set-top box's
     * custom keys and pressed; its vibration off; the remote deleted. */
    @Test
    public void addSetTopBoxAndAcThenLearnAKeySetVibrationAndDelete() throws Exception {
        Rm3RemoteActivity hub = hubScreen("13800000601");
        addRemote(hub, 1);
        addRemote(hub, 2);
        GridView remotes = hub.findViewById(R.id.gv_remotes);
        assertEquals(2, remotes.getAdapter().getCount());
        // The second remote, added with type 2, is stored with devtypeid 3.
        assertEquals(3, ((DaoRm3RemoteItemBean) remotes.getAdapter().getItem(1)).getDevtypeid());

        Finger.tapRow(remotes, 0);
        Rm3StbActivity stb = open(Rm3StbActivity.class, hub);
        click(stb.findViewById(R.id.actv_tv_cust));
        Rm3CustomActivity custom = open(Rm3CustomActivity.class, stb);
        click(custom.findViewById(R.id.actv_add_keys));
        // Waits for the add-key dialog. The learned code is then made available before its affirm
        // button is tapped.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof Rm3AddKeyDialog);
        // The user points the remote at the hub and presses the key.
        Stubs.cloud.irLearned(BLSmartHomeAPI.hubDid, "26001a001d");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.actv_affirm));
        // Confirming opens a new dialog; the test keeps the current one and waits until a
        // different dialog is the latest.
        Dialog learned = ShadowDialog.getLatestDialog();
        idleUntil(() -> ShadowDialog.getLatestDialog() != learned);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.actv_affirm));
        Rm3SetCustomKeyActivity name = open(Rm3SetCustomKeyActivity.class, custom);
        ((EditText) name.findViewById(R.id.acet_key_name)).setText("Fan");
        click(name.findViewById(R.id.top_actv_right));
        idleUntil(name::isFinishing);
        // The two activities were built separately, so the naming screen's result is handed to the
        // custom screen by hand.
        shadowOf(custom).receiveResult(new Intent(custom, Rm3SetCustomKeyActivity.class), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        RecyclerView keys = custom.findViewById(R.id.rv_rm3_customer);
        shadowOf(Looper.getMainLooper()).idle();
        int before = Stubs.cloud.irSent().size();
        click(keys.getChildAt(0).findViewById(R.id.aciv_rm3_key));
        idleUntil(() -> Stubs.cloud.irSent().size() > before);
        assertEquals("{9527=26001a001d}", sentCodes(before).toString());

        click(custom.findViewById(R.id.top_aciv_back));
        click(stb.findViewById(R.id.top_aciv_right));
        Rm3ManagerActivity manager = open(Rm3ManagerActivity.class, stb);
        click(manager.findViewById(R.id.sb_vibrator));
        // The set-top box is at grid position 0. Its controller id is the key of its vibration
        // row, which must read false after the switch is tapped.
        String stbId = ((DaoRm3RemoteItemBean) remotes.getAdapter().getItem(0)).getControllerId();
        assertFalse(DatabaseManager.getInstance().getRm3VibratorBeanDao().load(stbId).getVibratorable());
        click(manager.findViewById(R.id.actv_delete));
        idleUntil(manager::isFinishing);
        // Deleting must leave one remote both in the grid and in the cloud's list for the hub.
        assertEquals(1, remotes.getAdapter().getCount());
        assertEquals(1, call(ApiUrls.RM3_REMOTE_LIST, params("containerId", hubId), DaoRm3RemoteItemBean.class, true).size());
    }

    /** The new key's icon is picked from the gallery and shown on the key being named. */
    @Test
    public void chooseTheIconOfALearnedKey() throws Exception {
        // The remote is built locally with the hub's did, so no login or hub pairing is needed for
        // the naming screen.
        DaoRm3RemoteItemBean remote = new DaoRm3RemoteItemBean("c1", "7", "1", "Box", "remote_control_2", "Brand", 2,
                "{\"did\":\"" + BLSmartHomeAPI.hubDid + "\"}", null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Rm3SetCustomKeyActivity.class)
                .putExtra("childDevice", remote).putExtra("deviceId", "7").putExtra("keyCode", "26001a001d");
        Rm3SetCustomKeyActivity name = Robolectric.buildActivity(Rm3SetCustomKeyActivity.class, intent).setup().visible().get();
        click(name.findViewById(R.id.aciv_key_icon));
        Rm3KeyIconsActivity gallery = open(Rm3KeyIconsActivity.class, name);
        android.view.ViewGroup tabs = gallery.findViewById(R.id.vpi_custom_key);
        // Tapping the second tab must move the pager to page 1. The test then returns to the first
        // tab, whose list has three icons.
        click(tabs.getChildAt(1));
        assertEquals(1, ((android.support.v4.view.ViewPager) gallery.findViewById(R.id.vp_custom_key)).getCurrentItem());
        click(tabs.getChildAt(0));
        RecyclerView icons = gallery.findViewById(R.id.rv_custom_key);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, icons.getChildCount());
        // Picking the icon at index 1 must set remote_control_custom_1 on the key once the
        // gallery's result is handed back by hand.
        click(icons.getChildAt(1).findViewById(R.id.aciv_rm3_key));
        assertTrue(gallery.isFinishing());
        shadowOf(name).receiveResult(new Intent(name, Rm3KeyIconsActivity.class), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        ImageView shown = name.findViewById(R.id.aciv_key_icon);
        assertEquals(CommonUtils.getResourceId(name, "remote_control_custom_1"), shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    /** The hub put on the Wi-Fi from the scan screen ConnectWifiActivity opens, found, paired and added. */
    @Test
    public void addTheHubOverWifi() throws Exception {
        login("13800000251");
        // Only the catalogue is loaded, because the hub product is looked up there and no hub
        // exists yet.
        String raw = AppUtils.readRawResource(RuntimeEnvironment.getApplication(), R.raw.category);
        CategorySync.saveCategory(HttpHelper.gson.fromJson(raw, DaoJsonCategory.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RM3ScanDeviceActivity.class)
                .putExtra("childDevice", CategorySync.findDevice("RM01", "RM100"))
                .putExtra("wifiDao", new DaoWifiBean("Home", "secret", "", false));
        RM3ScanDeviceActivity scan = Robolectric.buildActivity(RM3ScanDeviceActivity.class, intent).setup().visible().get();
        ListView found = scan.findViewById(R.id.scanned_device_list);
        idleUntil(() -> found.getAdapter().getCount() > 0);
        click(row(found, 0).findViewById(R.id.lly_add_device));
        AddDeviceActivity add = open(AddDeviceActivity.class, scan);
        click(add.findViewById(R.id.bind_circle_device));
        DaoRoomDeviceBeanDao devices = DatabaseManager.getInstance().getRoomDeviceBeanDao();
        // Waits until the added hub is stored with view id "1064". unique() below then expects
        // exactly one such row.
        idleUntil(() -> devices.queryBuilder().where(DaoRoomDeviceBeanDao.Properties.ViewId.eq("1064")).count() > 0);
        DaoRoomDeviceBean hub = devices.queryBuilder().where(DaoRoomDeviceBeanDao.Properties.ViewId.eq("1064")).unique();
        RoomContainerBean container = call(ApiUrls.CONTAINER_INFO, params("containerId", hub.getContainerIdStr()),
                RoomContainerBean.class, true).get(0);
        // The cloud's container must carry the hub's did in its paired info, which shows that
        // pairing data went up with the add.
        assertEquals(BLSmartHomeAPI.hubDid, container.getDeviceList().get(0).getExtendInfo().getDevicePairedInfo().getDid());
        scan.finish();
    }

    /** A learned key's name drops its spaces and takes up to twelve characters. */
    @Test
    public void aKeyNameDropsItsSpacesAndTakesTwelveCharacters() {
        DaoRm3RemoteItemBean remote = new DaoRm3RemoteItemBean("c1", "7", "1", "Box", "remote_control_2", "Brand", 2,
                "{\"did\":\"" + BLSmartHomeAPI.hubDid + "\"}", null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Rm3SetCustomKeyActivity.class)
                .putExtra("childDevice", remote).putExtra("deviceId", "7").putExtra("keyCode", "26001a001d");
        Rm3SetCustomKeyActivity name = Robolectric.buildActivity(Rm3SetCustomKeyActivity.class, intent).setup().visible().get();
        EditText field = name.findViewById(R.id.acet_key_name);
        // The field applies its rule as text is set: spaces are dropped, so "My Fan" becomes
        // "MyFan".
        field.setText("My Fan");
        assertEquals("MyFan", field.getText().toString());
        // "Ceiling fan lamp" loses its spaces to "Ceilingfanlamp", 14 characters, and is cut to
        // the first 12, "Ceilingfanla".
        field.setText("Ceiling fan lamp");
        assertEquals("Ceilingfanla", field.getText().toString());
    }
}
