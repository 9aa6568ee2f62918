/*
 * Runs user journeys end to end through the real activities under Robolectric, against servers
 * that Stubs.start brings up once for the class. Stubs.cloud lets the tests seed and read server
 * state: check codes, published versions, weather and web sign-ins. Each journey builds a screen,
 * types into its fields, taps with Finger and follows the intent that screen starts, using
 * nextScreen or idleUntil to pump the main looper while network answers arrive. resetDatabase runs
 * before and after every test, so each one starts logged out with fresh singletons. register,
 * logIn and call are shared steps that later tests build on, and call posts through the same
 * HttpHelper the screens use.
 */
package com.obvifen.smarthome_app.start;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.floating.FloatWindowManager;
import app.photo.model.Photo;
import app.util.CrashHandler;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.activities.AboutActivity;
import com.obvifen.smarthome_app.activities.ContactUsActivity;
import com.obvifen.smarthome_app.activities.CrashActivity;
import com.obvifen.smarthome_app.activities.GetCodeActivity;
import com.obvifen.smarthome_app.activities.GuideActivity;
import com.obvifen.smarthome_app.activities.LoadingNewActivity;
import com.obvifen.smarthome_app.activities.LoginNewActivity;
import com.obvifen.smarthome_app.activities.MainActivity;
import com.obvifen.smarthome_app.activities.ModifyPasswordActivity;
import com.obvifen.smarthome_app.activities.PersonalActivity;
import com.obvifen.smarthome_app.activities.QrLoginActivity;
import com.obvifen.smarthome_app.activities.SetPasswordActivity;
import com.obvifen.smarthome_app.activities.SettingsActivity;
import com.obvifen.smarthome_app.activities.SocketActivity;
import com.obvifen.smarthome_app.activities.personal.BindAccountActivity;
import com.obvifen.smarthome_app.activities.personal.IndentifyBindingActivity;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.QrCodeConfirmKey;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.photoselector.crop.ClipImageActivity;
import com.obvifen.smarthome_app.photoselector.ui.PhotoSelectorActivity;
import com.obvifen.smarthome_app.qr.CaptureActivity;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.utils.PrefsManager;
import com.obvifen.smarthome_app.widgets.dialog.UpdateAppDialog;
import com.ralmelor.smarthome.adapter.mains.RoomManagerAdapter;
import com.ralmelor.smarthome.uis.mains.CategoryScanActivity;
import com.ralmelor.smarthome.uis.mains.RoomManagerActivity;
import com.ralmelor.smarthome.uis.mains.RoomSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import smarthome.Finger;
import smarthome.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs through the real screens, from the launcher where the job starts there. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Started once per class, so all tests share one Stubs.cloud; this is why phone numbers and
     * mail addresses are made unique with nanoTime rather than fixed.
     */
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Before
    @After
    public void resetDatabase() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Each of these four classes keeps its single instance in a private static field named
        // instance; nulling it by reflection forces the next access to start over.
        for (Class<?> singleton : new Class<?>[]{DatabaseManager.class, PrefsManager.class, CrashHandler.class, FloatWindowManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Also forgets the logged-in user, so a test that needs a session must register or log in
        // on its own.
        UserSession.setLoginBean(null);
    }

    /** Runs the main looper until the screen starts another one (network answers arrive meanwhile). */
    private static Intent nextScreen(Activity from) throws InterruptedException {
        // At most 200 rounds of 50 ms looper time plus a 20 ms real sleep, which is 10 s of looper
        // time and at least 4 s of wall time, before returning null; the real sleep gives the HTTP
        // threads time to answer.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // getNextStartedActivity pops the intent, so a second call for the same screen returns
            // the following start or null.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper (network answers arrive meanwhile) until done says so. */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Uses the same 200-round budget as nextScreen, but when the budget runs out it returns
        // quietly, so callers assert afterwards instead of relying on this method to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Taps as a finger, then lets the main looper run: ButterKnife re-enables clicks from a posted runnable. */
    private static void click(View view) {
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search from root for the first TextView whose text equals text exactly; Button
     * extends TextView, so this finds buttons and labels alike, and it returns null when nothing
     * matches.
     */
    private static TextView button(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until a toast shows. */
    private static String toast() throws InterruptedException {
        // Waits for any toast, not a particular text; the caller compares the text.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails fast when the previous screen started nothing in time (null) or started a
        // different screen, before the intent is used to build screen.
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String newPhone() {
        // 139 plus the last eight digits of nanoTime, zero-padded: a nanoTime ending in 00012345
        // gives 13900012345, an 11-digit number that differs between tests sharing one
        // Stubs.cloud.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /** Register through the login screen: phone, check code, password; lands on the main screen. */
    private static Intent register(String phone, String password) throws InterruptedException {
        // Every step opens the next screen from the intent the previous one started, so a wrong
        // screen at any step fails inside open; the check code is read from Stubs.cloud for the
        // number just typed.
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        click(login.findViewById(R.id.tx_register));
        GetCodeActivity getCode = open(GetCodeActivity.class, nextScreen(login));
        type(getCode, R.id.et_phone_input, phone);
        click(getCode.findViewById(R.id.text_next_step));
        SetPasswordActivity setPassword = open(SetPasswordActivity.class, nextScreen(getCode));
        type(setPassword, R.id.et_code_input, Stubs.cloud.checkCode(phone));
        type(setPassword, R.id.et_pasd_input, password);
        click(setPassword.findViewById(R.id.text_complete));
        // Returns the intent the password screen starts after registering, without opening it;
        // callers that need the main screen pass it to open.
        return nextScreen(setPassword);
    }

    /** A call of the cloud API with the session's token, as the screens make it (here: from another phone); its data. */
    private static <T> T call(String url, Class<T> type, String... pairs) throws InterruptedException {
        // pairs is read as name, value, name, value; an odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        final List<T> answer = new ArrayList<>();
        // The callback only collects data and ignores failures, so a failed call shows up as
        // answer.get(0) throwing IndexOutOfBoundsException once idleUntil's budget runs out.
        HttpHelper.getInstance().post(url, params, new JsonCallback<T>(null, type, null) {
            @Override
            public void onSuccess(List<T> data) {
                answer.addAll(data);
            }

            @Override
            public void onFailure(String message, okhttp3.Call call, Throwable e) {
            }
        });
        idleUntil(() -> !answer.isEmpty());
        return answer.get(0);
    }

    /**
     * Logs in from a freshly built login screen and returns whatever screen it starts next, or
     * null when none follows within nextScreen's budget.
     */
    private static Intent logIn(String account, String password) throws InterruptedException {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        type(login, R.id.et_phone_input, account);
        type(login, R.id.et_pasd_input, password);
        click(login.findViewById(R.id.text_login));
        return nextScreen(login);
    }

    @Test
    public void firstStartShowsTheGuideThenLogInWithAWrongAndTheRightPassword() throws Exception {
        // Publishing version 320 makes the loading screen offer an update dialog; tapping its
        // tv_cancle view lets loading go on to the guide.
        Stubs.cloud.publish(320, "3.2.0", "Faster start", new byte[]{1, 2, 3});
        LoadingNewActivity loading = Robolectric.buildActivity(LoadingNewActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle));//later
        GuideActivity guide = open(GuideActivity.class, nextScreen(loading));
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.wowo_viewpager)).setCurrentItem(2, false);//swiped to the last page
        click(guide.findViewById(R.id.text_guide_now));
        LoginNewActivity login = open(LoginNewActivity.class, nextScreen(guide));

        String phone = newPhone();
        assertEquals(MainActivity.class.getName(), register(phone, "secret1").getComponent().getClassName());
        // The room and device are created through call with the session register left behind, so
        // Hall and Socket exist on the server before the login screen is used.
        DaoRoomBean hall = call(ApiUrls.ROOM_ADD, DaoRoomBean.class, "containerName", "Hall");
        // deviceSn is built from the phone number so it is unique across tests; Hall's container
        // id links the device to the new room.
        call(ApiUrls.ADD_DEVICE_URL, DaoRoomDeviceBean.class, "deviceSn", "SK-" + phone, "deviceName", "Socket",
                "roomId", hall.getContainerIdStr(), "vendorCode", "RM01", "productCode", "SK100");
        // The login screen built earlier is reused here; the registration journey ran on its own,
        // separately built screens.
        type(login, R.id.et_phone_input, phone);
        type(login, R.id.et_pasd_input, "wrong11");
        click(login.findViewById(R.id.text_login));
        assertEquals("Wrong account or password", toast());
        // A refused login must not start any screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.et_pasd_input, "secret1");
        click(login.findViewById(R.id.text_login));
        MainActivity main = open(MainActivity.class, nextScreen(login));
        assertEquals(phone, UserSession.getPhone());
        View home = main.getWindow().getDecorView();
        // The home view is searched by text, so the wait ends only once the Socket tile has been
        // drawn from the loaded device list; Hall is then expected as a tab label.
        idleUntil(() -> button(home, "Socket") != null);
        assertNotNull(button(home, "Hall"));//the room's tab
        assertFalse(main.findViewById(R.id.btn_service).isShown());//no service tab in this brand
        click(main.findViewById(R.id.aciv_device_add));
        assertEquals(CategoryScanActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        // row climbs from the name label to the whole list item, and the tap goes to that item
        // rather than to the label.
        click(row(button(home, "Socket")));//the device's tile
        assertEquals(SocketActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    /** The row of a list that holds view: the list's laid-out child. */
    private static View row(View view) {
        // Climbs the parent chain until it reaches the view whose direct parent is a RecyclerView,
        // which is the item view the adapter laid out.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The host's geocoder: every place is in Hangzhou. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setLocality("Hangzhou");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void theRoomTabShowsTheAirQualityOfTheCityThePhoneIsIn() throws Exception {
        // Seeds Stubs.cloud with a weather record; 35 and 60 are the values the asserts below look
        // for.
        Stubs.cloud.weather("101210101", "35", "Good", "26", "60");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Permission, an enabled GPS provider and a last-known fix are all set before the main
        // screen opens, so its location lookup finds a location; the Location has no coordinates
        // set, which the geocoder shadow never reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        MainActivity main = open(MainActivity.class, register(newPhone(), "secret1"));
        TextView pm25 = (TextView) main.findViewById(R.id.actv_room_pm25);
        idleUntil(() -> pm25.getText().toString().contains("35"));
        // Compares against the app's own format strings, so the test does not depend on how pm25_s
        // and location_humi_s word the text.
        assertEquals(main.getString(R.string.pm25_s, "35"), pm25.getText().toString());
        assertEquals(main.getString(R.string.location_humi_s, "Hangzhou", "60"),
                ((TextView) main.findViewById(R.id.actv_room_loca)).getText().toString());
    }

    @Test
    public void registerRefusesAWrongCheckCode() throws Exception {
        String phone = newPhone();
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        click(login.findViewById(R.id.tx_register));
        GetCodeActivity getCode = open(GetCodeActivity.class, nextScreen(login));
        type(getCode, R.id.et_phone_input, phone);
        click(getCode.findViewById(R.id.text_next_step));
        SetPasswordActivity setPassword = open(SetPasswordActivity.class, nextScreen(getCode));
        String code = Stubs.cloud.checkCode(phone);
        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(setPassword, R.id.et_code_input, code.equals("000000") ? "111111" : "000000");
        type(setPassword, R.id.et_pasd_input, "secret1");
        click(setPassword.findViewById(R.id.text_complete));
        assertEquals("Wrong check code", toast());

        // The same screen accepts a second try: with the real code it must go on to the main
        // screen.
        type(setPassword, R.id.et_code_input, code);
        click(setPassword.findViewById(R.id.text_complete));
        assertEquals(MainActivity.class.getName(), nextScreen(setPassword).getComponent().getClassName());
    }

    @Test
    public void resetAForgottenPasswordThenLogIn() throws Exception {
        String phone = newPhone();
        // Registration comes first, so the forgotten-password path runs on an account that exists;
        // the intent it returns is not opened.
        register(phone, "secret1");
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        click(login.findViewById(R.id.tx_forget));
        GetCodeActivity getCode = open(GetCodeActivity.class, nextScreen(login));
        type(getCode, R.id.et_phone_input, phone);
        click(getCode.findViewById(R.id.text_next_step));
        SetPasswordActivity setPassword = open(SetPasswordActivity.class, nextScreen(getCode));
        type(setPassword, R.id.et_code_input, Stubs.cloud.checkCode(phone));
        type(setPassword, R.id.et_pasd_input, "newpass2");
        click(setPassword.findViewById(R.id.text_complete));
        // Only checks that some dialog appears after the new password is set; logging in with
        // newpass2 is what proves the reset.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), logIn(phone, "newpass2").getComponent().getClassName());
    }

    @Test
    public void changeThePasswordAndLogInAgain() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        // Built directly rather than reached from the main screen; it works on the session
        // register left in UserSession.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.tv_modify_password));
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, nextScreen(settings));
        type(modify, R.id.et_pasd_input, "secret1");
        type(modify, R.id.et_new_input, "secret2");
        click(modify.findViewById(R.id.tv_finish));
        // Changing the password sends the user back to the login screen, and then the new password
        // must log in.
        assertEquals(LoginNewActivity.class.getName(), nextScreen(modify).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), logIn(phone, "secret2").getComponent().getClassName());
    }

    @Test
    public void bindAnEmail() throws Exception {
        register(newPhone(), "secret1");
        // setClass gives the intent the component that buildActivity needs; the two extras travel
        // with it into BindAccountActivity.
        Intent bind = new Intent().putExtra("isBindMail", true).putExtra("isNewBind", true);
        BindAccountActivity account = Robolectric.buildActivity(BindAccountActivity.class,
                bind.setClass(org.robolectric.RuntimeEnvironment.getApplication(), BindAccountActivity.class)).setup().get();
        // nanoTime keeps the address unique across tests; Stubs.cloud is then asked for the check
        // code sent to that address.
        String mail = "u" + System.nanoTime() + "@example.com";
        type(account, R.id.et_bind_input, mail);
        click(account.findViewById(R.id.text_next_step));
        IndentifyBindingActivity verify = open(IndentifyBindingActivity.class, nextScreen(account));
        type(verify, R.id.et_code, Stubs.cloud.checkCode(mail));
        click(verify.findViewById(R.id.tv_finish));
        // The address reaches UserSession only after the server answers, so the test waits for it
        // instead of asserting at once.
        idleUntil(() -> mail.equals(UserSession.getEmail()));
        assertEquals(mail, UserSession.getEmail());
    }

    @Test
    public void addRenameReorderAndDeleteARoom() throws Exception {
        String phone = newPhone();
        MainActivity main = open(MainActivity.class, register(phone, "secret1"));
        click(main.findViewById(R.id.aciv_manager_room));
        RoomManagerActivity manager = open(RoomManagerActivity.class, nextScreen(main));
        // Counts the rooms stored right after registration, so the checks below hold however many
        // rooms a new account starts with.
        int rooms = DatabaseManager.getInstance().getRoomBeanDao().loadAll().size();

        for (String name : new String[]{"Attic", "Cellar"}) {
            // top_actv_right on the manager opens a blank RoomSettingActivity; on the setting
            // screen the same id saves, and the screen finishing marks the save as done.
            click(manager.findViewById(R.id.top_actv_right));
            RoomSettingActivity add = open(RoomSettingActivity.class, nextScreen(manager));
            type(add, R.id.acet_room_setting, name);
            click(add.findViewById(R.id.top_actv_right));
            idleUntil(add::isFinishing);
        }
        List<DaoRoomBean> stored = DatabaseManager.getInstance().getRoomBeanDao().loadAll();
        // Each of the two saves must add exactly one room to the local table.
        assertEquals(rooms + 2, stored.size());
        DaoRoomBean found = null;
        // Keeps the last room named Attic; that name was added only once in this test.
        for (DaoRoomBean room : stored) {
            if ("Attic".equals(room.getContainerName())) found = room;
        }
        assertNotNull(found);
        final DaoRoomBean attic = found;

        // Attic dragged below Cellar: the drag manager moves the item in the adapter; after a new log-in the
        // order comes from the stand-in.
        RoomManagerActivity sorting = Robolectric.buildActivity(RoomManagerActivity.class).setup().get();
        // With the existing rooms at indexes 0 to rooms - 1, Attic sits at index rooms and Cellar
        // at rooms + 1; for rooms = 1, onMoveItem(1, 2) moves Attic one place down, below Cellar,
        // as a drag would.
        WrapperAdapterUtils.findWrappedAdapter(((RecyclerView) sorting.findViewById(R.id.rv_room_manager)).getAdapter(),
                RoomManagerAdapter.class).onMoveItem(rooms, rooms + 1);
        // The intent returned here is ignored; only the reload of the rooms that logging in causes
        // matters.
        logIn(phone, "secret1");

        // Uses the manager screen as the starting context and carries the stored Attic bean and
        // index 0 as extras; the check below looks the room up by Attic's containerId, so the
        // rename must keep that id.
        Intent rename = new Intent(manager, RoomSettingActivity.class).putExtra("container", attic).putExtra("index", 0);
        RoomSettingActivity edit = Robolectric.buildActivity(RoomSettingActivity.class, rename).setup().get();
        type(edit, R.id.acet_room_setting, "Loft");
        click(edit.findViewById(R.id.top_actv_right));
        idleUntil(edit::isFinishing);
        assertEquals("Loft", DatabaseManager.getInstance().getRoomBeanDao().load(attic.getContainerId()).getContainerName());

        RoomManagerActivity again = Robolectric.buildActivity(RoomManagerActivity.class).setup().get();
        RecyclerView list = (RecyclerView) again.findViewById(R.id.rv_room_manager);
        shadowOf(Looper.getMainLooper()).idle();
        // After the move, index rooms must hold Cellar, the room Attic was dragged below.
        assertEquals("Cellar", ((TextView) list.getChildAt(rooms).findViewById(R.id.actv_room_name)).getText().toString());
        View loft = null;
        // Loft's row is found by its name, because only Cellar's position is asserted.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.actv_room_name);
            if ("Loft".contentEquals(name.getText())) loft = list.getChildAt(i);
        }
        click(loft.findViewById(R.id.actv_item_delete));
        // The confirm dialog's Delete button is found by its text; the room leaves the local table
        // only after the server answers, hence the wait below.
        click(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete"));
        idleUntil(() -> DatabaseManager.getInstance().getRoomBeanDao().load(attic.getContainerId()) == null);
        assertNull(DatabaseManager.getInstance().getRoomBeanDao().load(attic.getContainerId()));
    }

    @Test
    public void confirmALogInByQrCode() throws Exception {
        register(newPhone(), "secret1");
        // qr carries s= and k= query parameters, which are cut out below with regular expressions.
        final String qr = Stubs.cloud.webSignin();
        // The regex keeps the value after s= up to the next &; for a code ending in ?s=AB&k=CD it
        // yields AB.
        final String serial = qr.replaceAll(".*[?&]s=([^&]*).*", "$1");
        // What the scan screen does with the code: it announces the scan and gets the confirm key.
        final QrCodeConfirmKey[] key = new QrCodeConfirmKey[1];
        Map<String, String> params = new HashMap<>();
        params.put("serialNumber", serial);
        params.put("signinKey", qr.replaceAll(".*[?&]k=([^&]*).*", "$1"));
        HttpHelper.getInstance().post(ApiUrls.QR_SIGNIN_URL, params, new JsonCallback<QrCodeConfirmKey>(null, QrCodeConfirmKey.class, null) {
            @Override
            public void onSuccess(List<QrCodeConfirmKey> data) {
                key[0] = data.get(0);
            }

            @Override
            public void onFailure(String message, okhttp3.Call call, Throwable e) {
            }
        });
        idleUntil(() -> key[0] != null);
        // QrLoginActivity receives the serial and the confirm key just obtained, the two values
        // the confirmation needs.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QrLoginActivity.class)
                .putExtra("serialNumber", serial).putExtra("QrCodeConfirmKey", key[0].getConfirmKey());
        QrLoginActivity confirm = Robolectric.buildActivity(QrLoginActivity.class, intent).setup().get();
        click(confirm.findViewById(R.id.rtv_qrcode_login));
        // webSession(qr) stays null until that code's web sign-in has been confirmed, so a
        // non-null value means the confirmation reached the server.
        idleUntil(() -> Stubs.cloud.webSession(qr) != null);
        assertNotNull(Stubs.cloud.webSession(qr));
    }

    @Test
    public void editTheNickname() throws Exception {
        register(newPhone(), "secret1");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        type(personal, R.id.et_nick_name, "Alice");
        // base_top_right saves the nickname; the screen finishing marks the save as done, and
        // after that UserSession must hold the new alias.
        click(personal.findViewById(R.id.base_top_right));
        idleUntil(personal::isFinishing);
        assertEquals("Alice", UserSession.getAlias());
    }

    @Test
    public void cropAndUploadANewAvatar() throws Exception {
        register(newPhone(), "secret1");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Tapping the avatar starts a photo picker; instead of running it, the test answers the
        // picker's intent with one photo, and the personal screen then starts the crop screen.
        click(personal.findViewById(R.id.lly_avatar));
        ArrayList<Photo> photos = new ArrayList<>();
        // The file path is relative to the directory the tests run in, so the picked file is a
        // drawable from the app's own sources.
        photos.add(new Photo("src/main/res/drawable/room_1013.png"));
        shadowOf(personal).receiveResult(nextScreen(personal), Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        Intent clip = nextScreen(personal);
        // visible() attaches and lays out the crop screen's window before okBtn is tapped; the
        // crop screen's result intent is then fed back to the personal screen as the answer to
        // clip.
        ClipImageActivity crop = Robolectric.buildActivity(ClipImageActivity.class, clip).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(crop.findViewById(R.id.okBtn));
        shadowOf(personal).receiveResult(clip, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        click(personal.findViewById(R.id.base_top_right));
        idleUntil(personal::isFinishing);
        // Only checks that the avatar's file name ends in .png.
        assertTrue(UserSession.getAvatar().endsWith(".png"));
    }

    @Test
    public void logOut() throws Exception {
        register(newPhone(), "secret1");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.rtv_getout));
        // The logout confirmation is the latest dialog; its OK button is found by its text.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(button(dialog, "OK"));
        assertEquals(LoginNewActivity.class.getName(), nextScreen(settings).getComponent().getClassName());
        // Besides going back to the login screen, logging out must clear the session's login bean.
        assertNull(UserSession.getLoginBean());
    }

    @Test
    public void aCrashOpensTheReportScreenWhichMailsTheReport() throws Exception {
        // GreenMail runs an SMTP server on a free port with authentication off; the two system
        // properties are how the test points outgoing mail at it.
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort())
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
        System.setProperty("smarthome.smtp.host", "127.0.0.1");
        System.setProperty("smarthome.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        try {
            // Must run before the worker thread throws, so that the handler is in place when the
            // uncaught exception happens.
            CrashHandler.getInstance(RuntimeEnvironment.getApplication());//as BaseApplication installs it
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("worker failed");
            });
            worker.start();
            // join waits until the worker has died, so the handler has already run by the time the
            // next started activity is read.
            worker.join();
            ActivityController<CrashActivity> crash = Robolectric.buildActivity(CrashActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            click(crash.get().findViewById(R.id.actv_crash_restart));//"send the report" is checked
            assertTrue(mail.waitForIncomingEmail(10000, 1));
            crash.pause().stop().destroy();//no restart of the app inside the test JVM
            MimeMessage report = mail.getReceivedMessages()[0];
            // The report is a multipart mail; the text of its first part must contain the class
            // and message of the exception the worker threw.
            assertTrue(((MimeMultipart) report.getContent()).getBodyPart(0).getContent().toString()
                    .contains("IllegalStateException: worker failed"));
        } finally {
            System.clearProperty("smarthome.smtp.host");
            System.clearProperty("smarthome.smtp.port");
            mail.stop();
        }
    }

    @Test
    public void aboutFindsANewerVersion() throws Exception {
        // Publishing version 320 gives the About check a newer version to find.
        Stubs.cloud.publish(320, "3.2.0", "Faster start", new byte[]{1, 2, 3});
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about.findViewById(R.id.fl_about_check));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
    }

    /** Updating from About downloads the APK into the app's own files folder and opens the installer on it. */
    @Test
    public void aboutDownloadsTheNewerVersionIntoTheAppsOwnFolderAndInstallsIt() throws Exception {
        Stubs.cloud.publish(320, "3.2.0", "Faster start", new byte[]{1, 2, 3});
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about.findViewById(R.id.fl_about_check));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        // tv_affirm accepts the update; the next started screen must be the installer's view of
        // the downloaded file.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm));
        Intent install = nextScreen(about);
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name comes from the last segment of the install URI and is looked up under
        // downloads/ in the app's external files folder.
        assertTrue(new File(about.getExternalFilesDir(null), "downloads/" + install.getData().getLastPathSegment()).isFile());
    }

    @Test
    public void theQrScannerFramesItsCropSquareAndItsAlbumButtonOpensThePhotos() throws Exception {
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.capture_preview);
        // Calling surfaceCreated on every registered callback stands for the preview surface
        // becoming ready.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());//the preview's surface is ready
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());//no camera-failure dialog
        assertNotNull(scan.getFramingRect());
        // The button with id right must open the photo selector.
        click(scan.findViewById(R.id.right));
        assertEquals(PhotoSelectorActivity.class.getName(), nextScreen(scan).getComponent().getClassName());
    }

    @Test
    public void contactUsFromAboutDialsTheServiceNumber() throws Exception {
        // Registering a ResolveInfo for exactly this intent lets the package manager report an app
        // that can dial tel:4001234567.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "phone.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, dialer);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about.findViewById(R.id.actv_about_connect));
        ContactUsActivity contact = open(ContactUsActivity.class, nextScreen(about));
        click(contact.findViewById(R.id.text_phone_num));
        Intent dialed = nextScreen(contact);
        assertEquals(Intent.ACTION_DIAL, dialed.getAction());
        // The dialed number must match the one registered above.
        assertEquals("tel:4001234567", dialed.getDataString());
    }

    @Test
    public void theRoomsTabPlaysItsCameraInAFloatingWindowThatCloses() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        DaoRoomBean hall = call(ApiUrls.ROOM_ADD, DaoRoomBean.class, "containerName", "Hall");
        // phone.substring(3) drops the 139 prefix, so 13900012345 gives the serial C00012345,
        // which is unique per test.
        call(ApiUrls.ADD_DEVICE_URL, DaoRoomDeviceBean.class, "deviceSn", "C" + phone.substring(3), "deviceName", "Door camera",
                "roomId", hall.getContainerIdStr(), "vendorCode", "RM01", "productCode", "EZ100");
        // Grants the draw-over-other-apps permission, which the floating window relies on, before
        // the main screen opens.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = open(MainActivity.class, logIn(phone, "secret1"));
        View camera = main.findViewById(R.id.aciv_device_camera);
        idleUntil(camera::isEnabled);
        click(camera);//one camera: it plays at once
        idleUntil(FloatWindowManager::isCreated);
        // The floating window's view is a private field, so it is read by reflection to reach its
        // close button.
        Field window = FloatWindowManager.class.getDeclaredField("view");
        window.setAccessible(true);
        click(((View) window.get(FloatWindowManager.getInstance())).findViewById(R.id.aciv_camera_close));
        // Tapping close must tear the window down, which isCreated then reports as false.
        assertFalse(FloatWindowManager.isCreated());
    }

    @Test
    public void theStartOffersTheNewestOfTheListedVersions() throws Exception {
        // Two versions are listed, one older than the installed build; the offer must name 3.3.0,
        // the newest, rather than the older or the first one published.
        Stubs.cloud.publish(300, "3.0.0", "Older than the installed 3.1.0", new byte[]{1});
        Stubs.cloud.publish(330, "3.3.0", "Newest", new byte[]{1, 2});
        // Only the controller is built; the dialog is found through ShadowDialog, so no reference
        // to the screen is kept.
        Robolectric.buildActivity(LoadingNewActivity.class).setup();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)).getText().toString().contains("3.3.0"));
    }
}
