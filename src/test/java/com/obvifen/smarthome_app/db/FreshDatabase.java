package com.obvifen.smarthome_app.db;

import com.obvifen.smarthome_app.helpers.DeviceDbHelper;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** Each test gets a new data directory from Robolectric, so the app's database singletons start again with it. */
public final class FreshDatabase {

    /**
     * Drops DatabaseManager's instance, as a new process would, and points DeviceDbHelper's DAOs (static
     * finals taken once, when the class loads in the shared sandbox) at the new database too.
     */
    public static void reset() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseManager manager = DatabaseManager.getInstance();
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        unsafe.ensureClassInitialized(DeviceDbHelper.class);
        Object[] daos = {"roomDeviceDao", manager.getRoomDeviceBeanDao(), "containerInfoDao", manager.getContainerInfoBeanDao(),
                "sensorDao", manager.getSensorBeanDao(), "extendInfoDao", manager.getExtendInfoDao()};
        for (int i = 0; i < daos.length; i += 2) {
            Field dao = DeviceDbHelper.class.getDeclaredField((String) daos[i]);
            unsafe.putObjectVolatile(unsafe.staticFieldBase(dao), unsafe.staticFieldOffset(dao), daos[i + 1]);
        }
    }
}
