/*
 * Application subclass that publishes a static application context and singleton, tracks the
 * activities still alive so they can be finished together, keeps the server-time offset, and
 * controls multidex setup on pre-Lollipop devices. In attachBaseContext, while the SHA-1 of
 * classes2.dex differs from the value stored in shared preferences, the main process launches
 * MultiDexActivity and polls until saveDexSha1 has stored a matching hash or 60 seconds pass, then
 * calls MultiDex.install. onCreate returns early in the process whose name ends in ":mini", so the
 * crash handler and activity tracking are set up only in other processes. The lifecycle callbacks
 * fill the activities list that finishAllActivities and logoutExcept read.
 */
package com.obvifen.smarthome_app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.support.multidex.MultiDex;

import com.obvifen.smarthome_app.activities.MultiDexActivity;
import com.obvifen.smarthome_app.utils.PrefsManager;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import app.mqtt.MqttClientManager;
import app.util.CrashHandler;
import app.util.Logger;
import cn.com.broadlink.smarthome.BLSmartHomeAPI;
import com.videogo.openapi.EZOpenSDK;

/**
 * 应用入口：保存全局Context，管理打开的Activity，退出登录，服务器时间差和第三方SDK
 */
public class BaseApplication extends Application {
    /**
     * Assigned from getApplicationContext in onCreate; it stays null before that.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    /**
     * Set in attachBaseContext as well as onCreate, so getInstance already returns this object
     * while multidex setup runs.
     */
    private static BaseApplication instance;

    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed, in creation order.
     */
    private final LinkedList<Activity> activities = new LinkedList<>();
    /**
     * Shared through getExecutor; a cached pool starts new threads when none are idle and reuses
     * idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** 服务器时间与开机时间的差值，0表示还没有从服务器取到时间 */
    private long timeOffset = 0;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        // 5.0以下(Dalvik)首次安装或升级后，主进程等待MultiDexActivity（单独进程）装载完dex
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !isMultiDexProcess(base) && needWaitDex(base)) {
            // NEW_TASK is required because the base context here is not an Activity.
            Intent intent = new Intent(base, MultiDexActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            base.startActivity(intent);
            // Rechecks the stored hash every 200 ms and gives up after 60000 ms of uptime, so
            // startup goes on to MultiDex.install even if the other process never writes the hash.
            long start = SystemClock.uptimeMillis();
            while (needWaitDex(base) && SystemClock.uptimeMillis() - start < 60000) {
                SystemClock.sleep(200);
            }
        }
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        Logger.init(new Logger.LoggerBuilder().setTag("SmartHome"));
        // The ":mini" process only needs the logger, so it skips the crash handler and activity
        // tracking below.
        if (isMultiDexProcess(this)) {
            return;
        }
        CrashHandler.getInstance(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static EZOpenSDK getEzOpenSdk() {
        return EZOpenSDK.getInstance();
    }

    public BLSmartHomeAPI getSmartHomeApi() {
        return BLSmartHomeAPI.getInstance();
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void finishAllActivities() {
        // Loops over a copy so that removals made by onActivityDestroyed cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * 关闭除clazz以外的所有Activity；logout为true时同时清除登录信息
     */
    public void logoutExcept(boolean logout, Class<?> clazz) {
        for (Activity activity : new ArrayList<>(activities)) {
            // isInstance also keeps activities of subclasses of clazz; a null clazz throws
            // NullPointerException.
            if (!clazz.isInstance(activity)) {
                activity.finish();
            }
        }
        if (logout) {
            // Logout drops the MQTT connection, blanks the token, flags that login is needed
            // again, then clears the session caches; a null room list makes UserSession reload
            // rooms from the database on next use.
            MqttClientManager.getInstance().disconnect();
            PrefsManager.getInstance().setToken("").setLoginAgain(true).commit();
            UserSession.setLoginBean(null);
            UserSession.setRoomList(null);
        }
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    /**
     * The offset is added to elapsedRealtime, so pass server time minus
     * SystemClock.elapsedRealtime(); zero means unknown.
     */
    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    /** 服务器当前时间（毫秒），未取到服务器时间时为本机时间 */
    public long getServerTime() {
        // Example: server time 10,000,000 read at elapsedRealtime 4,000 gives offset 9,996,000;
        // 1,000 ms later this returns 9,996,000 + 5,000 = 10,001,000, unaffected by changes to the
        // device clock.
        return timeOffset == 0 ? System.currentTimeMillis() : SystemClock.elapsedRealtime() + timeOffset;
    }

    public String getUserAgent() {
        // versionName stays empty if the package lookup fails, giving "SmartHome/ (Android
        // <release>; <model>)".
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "SmartHome/" + versionName + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** MultiDexActivity装载完dex后记下当前dex的SHA1，下次启动不再等待 */
    public void saveDexSha1() {
        // With no second dex getDexSha1 returns null and "null" is stored; needWaitDex returns
        // false in that case anyway.
        PrefsManager.getInstance().setDex2Sha1(String.valueOf(getDexSha1(this))).commit();
    }

    private static boolean needWaitDex(Context base) {
        // Returns false when the APK has no classes2.dex or hashing fails, so startup then never
        // waits.
        String sha1 = getDexSha1(base);
        // 另一进程写入，需重新读取
        return sha1 != null && !sha1.equals(base.getSharedPreferences(PrefsManager.PREFS_NAME, MODE_MULTI_PROCESS)
                .getString("dex2SHA1", ""));
    }

    /** APK中classes2.dex的SHA1，没有第二个dex时为null */
    private static String getDexSha1(Context base) {
        // Any failure (opening the APK, reading, missing digest) yields null, which needWaitDex
        // treats as nothing to wait for.
        try {
            JarFile apk = new JarFile(base.getApplicationInfo().sourceDir);
            try {
                ZipEntry entry = apk.getEntry("classes2.dex");
                if (entry == null) {
                    return null;
                }
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                InputStream in = apk.getInputStream(entry);
                byte[] buf = new byte[8192];
                // Hashes the entry in 8 KB chunks rather than loading it whole.
                for (int len; (len = in.read(buf)) != -1; ) {
                    digest.update(buf, 0, len);
                }
                in.close();
                // Signum 1 keeps the number positive; leading zero digits are dropped, which does
                // not matter because stored and compared values both come from this method.
                return new BigInteger(1, digest.digest()).toString(16);
            } finally {
                // Runs on the early null return too, so the APK file is always closed.
                apk.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isMultiDexProcess(Context base) {
        // Returns false when the service or process list is unavailable or when this pid is not
        // listed.
        ActivityManager am = (ActivityManager) base.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName.endsWith(":mini");
                }
            }
        }
        return false;
    }
}
