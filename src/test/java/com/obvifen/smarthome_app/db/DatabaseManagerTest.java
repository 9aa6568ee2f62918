/*
 * Checks that DatabaseManager's DAOs store, query, replace and upgrade the app's tables on
 * Robolectric's SQLite. Each test gets a fresh manager: BaseApplication.context is set and the
 * singleton is cleared before each test, and cleared again afterwards. Rows are written with
 * insertOrReplace and read back through query builders, load and count. The last test opens a
 * database under the manager's name at the previous schema version to drive the upgrade path.
 */
package com.obvifen.smarthome_app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.daobeans.DaoMessageBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Before
    public void setUp() throws Exception {
        // Must be set before getInstance is first called in a test; the manager presumably reads
        // its context from it.
        BaseApplication.context = RuntimeEnvironment.getApplication();
        resetManager();
    }

    @After
    public void tearDown() throws Exception {
        resetManager();
    }

    /** Robolectric closes the databases after each test, so the process-wide manager is dropped too. */
    private static void resetManager() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Only the id, room id and container sort vary. The device sort is always -1, which the first
     * test reads back.
     */
    private static DaoRoomDeviceBean device(long id, String roomId, int containerSort) {
        return new DaoRoomDeviceBean(id, "acc1", "Lamp " + id, "设备", null, roomId, "1021", "所有",
                "0", null, "Living", 0, 0, false, "0", "普通", -1, containerSort);
    }

    @Test
    public void roomAndDevicesAreStoredAndReadBack() {
        DatabaseManager manager = DatabaseManager.getInstance();
        DaoRoomBean room = new DaoRoomBean(7, "acc1", "Living", "房间", null, "所有", "0", null, "1", 0);
        manager.getRoomBeanDao().insertOrReplace(room);
        // Inserted out of order, and one device goes to another room, so the query below must both
        // filter and sort.
        manager.getRoomDeviceBeanDao().insertOrReplaceInTx(Arrays.asList(device(12, "7", 1), device(11, "7", 0),
                device(13, "8", 0)));

        List<DaoRoomBean> rooms = manager.getRoomBeanDao().queryBuilder()
                .orderAsc(DaoRoomBeanDao.Properties.RoomSort).list();
        assertEquals(1, rooms.size());
        assertEquals("Living", rooms.get(0).getContainerName());

        List<DaoRoomDeviceBean> inRoom = manager.getRoomDeviceBeanDao().queryBuilder()
                .where(DaoRoomDeviceBeanDao.Properties.ContainerType.eq("设备"),
                        DaoRoomDeviceBeanDao.Properties.RoomId.eq(room.getContainerIdStr()))
                .orderAsc(DaoRoomDeviceBeanDao.Properties.ContainerSort).list();
        // Device 13 in room 8 is left out, and ContainerSort 0 puts id 11 ahead of id 12.
        assertEquals(2, inRoom.size());
        assertEquals(11, inRoom.get(0).getContainerId());
        assertEquals(-1, inRoom.get(0).getDeviceSort());

        DaoRoomDeviceBean lamp = manager.getRoomDeviceBeanDao().load(12L);
        lamp.setDefenced(true);
        manager.getRoomDeviceBeanDao().update(lamp);
        // detachAll empties the DAO's cache of loaded entities, so the next load reads the row
        // from SQLite and shows that update was saved.
        manager.getRoomDeviceBeanDao().detachAll();
        assertTrue(manager.getRoomDeviceBeanDao().load(12L).getDefenced());
        assertEquals(3, manager.getRoomDeviceBeanDao().count());
    }

    @Test
    public void deviceStatesAreKeptBySensorAndClearedAtStart() {
        DaoDeviceStateBeanDao states = DatabaseManager.getInstance().getDeviceStateBeanDao();
        states.insertOrReplace(new DaoDeviceStateBean("s1", "12", "01010050", null, "{\"value\":\"on\"}", "",
                "1", "安防", "D1", null, "24G_CR", 100));
        // Same key "s1": the second insert replaces the first row instead of adding one.
        states.insertOrReplace(new DaoDeviceStateBean("s1", "12", "01010050", null, "{\"value\":\"off\"}", "",
                "1", "安防", "D1", null, "24G_CR", 200));

        List<DaoDeviceStateBean> ofDevice = states.queryBuilder()
                .where(DaoDeviceStateBeanDao.Properties.ContainerId.eq("12"),
                        DaoDeviceStateBeanDao.Properties.SensorSn.like("%01010050%")).list();
        assertEquals(1, ofDevice.size());
        // The later generateTime of 200 is the one kept.
        assertEquals(200, states.load("s1").getGenerateTime());

        // LoadingNewActivity empties the table on every start.
        states.deleteAll();
        assertNull(states.load("s1"));
        assertEquals(0, states.count());
    }

    @Test
    public void messageWithTheSameIdIsReplaced() {
        DaoMessageBeanDao messages = DatabaseManager.getInstance().getMessageBeanDao();
        messages.insertOrReplace(new DaoMessageBean(5L, "acc1", "SHARE_ADD", "t", "d", null, "{}", "1000", false, true));
        // Same id 5 as the row above, so it replaces that row; the null id on the next row gets a
        // new key, leaving two rows in all.
        messages.insertOrReplace(new DaoMessageBean(5L, "acc1", "SHARE_ADD", "t", "d", null, "{}", "2000", false, true));
        messages.insertOrReplace(new DaoMessageBean(null, "acc1", "TIMER", "t", "d", null, "{}", "3000", true, false));

        assertEquals(2, messages.count());
        long unreadShares = messages.queryBuilder().where(DaoMessageBeanDao.Properties.Alias.like("%SHARE_%"),
                DaoMessageBeanDao.Properties.AccountId.eq("acc1"),
                DaoMessageBeanDao.Properties.IsRead.eq(false)).count();
        // Only the share row is unread among rows whose alias contains "SHARE_".
        assertEquals(1, unreadShares);
        List<DaoMessageBean> latest = messages.queryBuilder()
                .where(DaoMessageBeanDao.Properties.AccountId.eq("acc1"))
                .orderDesc(DaoMessageBeanDao.Properties.GenerateTime).list();
        assertEquals("TIMER", latest.get(0).getAlias());
        assertFalse(latest.get(1).getIsRead());
    }

    @Test
    public void upgradeFromAnOlderSchemaDropsTheOldRows() {
        Context context = RuntimeEnvironment.getApplication();
        // Opens the same database name the manager uses, so the manager finds this older file when
        // it opens.
        SQLiteDatabase old = context.openOrCreateDatabase("obvifen_smarthome_app_db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE \"DAO_ROOM_BEAN\" (\"_id\" INTEGER PRIMARY KEY NOT NULL, \"CONTAINER_NAME\" TEXT)");
        old.execSQL("INSERT INTO \"DAO_ROOM_BEAN\" VALUES (1, 'Old room')");
        // Marking the file one version behind makes the manager's open run its upgrade step.
        old.setVersion(DaoSchema.SCHEMA_VERSION - 1);
        old.close();

        DaoRoomBeanDao rooms = DatabaseManager.getInstance().getRoomBeanDao();
        // The old row is gone after the upgrade, and the table takes a full new-schema bean.
        assertEquals(0, rooms.count());
        rooms.insertOrReplace(new DaoRoomBean(2, "acc1", "New room", "房间", null, "所有", "0", null, "1", 0));
        assertEquals("New room", rooms.load(2L).getContainerName());
    }
}
