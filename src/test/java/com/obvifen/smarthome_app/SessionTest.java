/*
 * Tests the session helpers with Robolectric against the app's real database and preferences. They
 * check that the room list is filtered to the account whose key is set, ordered and cached until
 * cleared. They also check the week-day table and that logging out closes other activities and
 * wipes the stored login. Each test relies on tearDown to drop the static session state and the
 * database singleton, so the next test opens a fresh database.
 */
package com.obvifen.smarthome_app;

import android.app.Activity;
import android.util.SparseArray;

import com.obvifen.smarthome_app.daobeans.DaoLoginBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.WeekBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.utils.PrefsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login session: the account's rooms, the week days, and logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SessionTest {

    /**
     * A separate Activity subclass lets logoutExcept be told, by class, which screen to spare.
     */
    public static class KeptActivity extends Activity {
    }

    @After
    public void tearDown() throws Exception {
        // The cached login and room list are static, so without clearing them the next test would
        // see this test's rooms.
        UserSession.setLoginBean(null);
        UserSession.setRoomList(null);
        // Nulling the private singleton field by reflection makes the next getInstance open the
        // database of the next test's application.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void roomsOfTheAccountAreListedInOrder() {
        // The key selects which account's rooms getRoomList returns, which is why the acc2 room
        // below is left out.
        PrefsManager.getInstance().setDbKey("acc1").commit();
        // Rooms are inserted out of order. Living, whose last argument is 1, must come before
        // Bedroom, which has 2.
        DatabaseManager.getInstance().getRoomBeanDao().insertOrReplace(
                new DaoRoomBean(8, "acc1", "Bedroom", "房间", null, "所有", "0", null, "1", 2));
        DatabaseManager.getInstance().getRoomBeanDao().insertOrReplace(
                new DaoRoomBean(7, "acc1", "Living", "房间", null, "所有", "0", null, "1", 1));
        DatabaseManager.getInstance().getRoomBeanDao().insertOrReplace(
                new DaoRoomBean(9, "acc2", "Other", "房间", null, "所有", "0", null, "1", 0));

        List<DaoRoomBean> rooms = UserSession.getRoomList(RuntimeEnvironment.getApplication());
        assertEquals(2, rooms.size());
        assertEquals("Living", rooms.get(0).getContainerName());
        // Room names are keyed by the room id as a string, so id 8 is looked up as "8".
        assertEquals("Bedroom", UserSession.getRoomNames(RuntimeEnvironment.getApplication()).get("8"));

        // the list is cached until it is cleared
        DatabaseManager.getInstance().getRoomBeanDao().deleteByKey(7L);
        // After room 7 is deleted from the database, the count is still 2 because the cached list
        // is returned. Clearing the cache on the next line makes it reload 1.
        assertEquals(2, UserSession.getRoomList(RuntimeEnvironment.getApplication()).size());
        UserSession.setRoomList(null);
        assertEquals(1, UserSession.getRoomList(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void weekDaysAreKeyedByCronDay() {
        SparseArray<WeekBean> weeks = UserSession.getWeekBeans(RuntimeEnvironment.getApplication());
        // The week table has 7 entries, keyed by cron day number.
        assertEquals(7, weeks.size());
        // cron counts from Sunday = 1; the list shows Monday first
        assertEquals("week_cycle_sun", weeks.get(1).getTextName());
        // Monday, cron day 2, has show number 0, so it is listed first.
        assertEquals(0, weeks.get(2).getShowNo());
    }

    @Test
    public void logoutClosesOtherScreensAndForgetsTheLogin() {
        DaoLoginBean login = new DaoLoginBean();
        login.setAccountId("acc1");
        UserSession.setLoginBean(login);
        PrefsManager.getInstance().setToken("token-1").setLoginAgain(false).commit();
        // Both activities are created but not finished. The test then checks which of them logout
        // finishes.
        Activity other = Robolectric.buildActivity(Activity.class).create().get();
        Activity kept = Robolectric.buildActivity(KeptActivity.class).create().get();

        // Passing true and KeptActivity asks for a logout that finishes every activity except
        // KeptActivity.
        BaseApplication.getInstance().logoutExcept(true, KeptActivity.class);

        assertTrue(other.isFinishing());
        assertFalse(kept.isFinishing());
        assertNull(UserSession.getLoginBean());
        // The token becomes an empty string and the login-again flag turns back to true after
        // being set false above.
        assertEquals("", PrefsManager.getInstance().getToken());
        assertTrue(PrefsManager.getInstance().isLoginAgain());
    }
}
