package com.obvifen.smarthome_app;

import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.utils.PrefsManager;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import sun.misc.Unsafe;

/**
 * The test classes share one Robolectric sandbox, so the app's and its libraries' statics outlive a test, while each
 * test gets a new application and data directory: they start again here, as in a new process.
 */
public final class FreshProcess {

    public static void reset() throws Exception {
        for (Class<?> singleton : new Class<?>[]{DatabaseManager.class, PrefsManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        UserSession.setLoginBean(null);
        // DeviceDbHelper takes its DAOs (static finals) once, when it loads: point them at this test's database.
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
        // ButterKnife blocks clicks until a runnable posted to the clicked view has run; a test that ended first,
        // or clicked a view never attached, leaves them blocked for every later test.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
    }
}
