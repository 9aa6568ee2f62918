package com.obvifen.smarthome_app.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashProbeTest {
    @Test
    public void probe() throws Exception {
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        System.out.println("PROBE default=" + Thread.getDefaultUncaughtExceptionHandler());
        Thread t = new Thread(() -> {
            try {
                app.util.CrashHandler.getInstance(RuntimeEnvironment.getApplication()).uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
            } catch (Throwable x) {
                System.out.println("PROBE bg threw:");
                x.printStackTrace(System.out);
            }
        });
        t.start();
        t.join();
        try {
            app.util.CrashHandler.getInstance(RuntimeEnvironment.getApplication()).uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        } catch (Throwable x) {
            System.out.println("PROBE main threw:");
            x.printStackTrace(System.out);
        }
        System.setSecurityManager(null);
    }
}
