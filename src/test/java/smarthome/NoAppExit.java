package smarthome;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.security.Permission;

/**
 * The app ends its process after a crash (app.util.AppUtils.restartApp, from CrashHandler and CrashActivity); in the
 * test JVM that System.exit would end every test. Robolectric runs this plugin (META-INF/services) before each test:
 * from then on an exit asked for by AppUtils throws instead. Other permissions and exits are left as they were.
 */
public class NoAppExit implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkPermission(Permission perm, Object context) {
                }

                @Override
                public void checkExit(int status) {
                    for (StackTraceElement frame : new Throwable().getStackTrace()) {
                        if (frame.getClassName().equals("app.util.AppUtils")) {
                            throw new SecurityException("the app ended its process (AppUtils.restartApp)");
                        }
                    }
                }
            });
        }
    }
}
