/*
 * Answers whether the app may draw overlay windows, through one lazily created shared instance.
 */
package app.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限检查
 */
public class FloatPermissionManager {
    private static FloatPermissionManager instance;

    public static synchronized FloatPermissionManager getInstance() {
        if (instance == null) {
            instance = new FloatPermissionManager();
        }
        return instance;
    }

    /** 是否允许显示悬浮窗（6.0以下安装时即授予） */
    public boolean checkPermission(Context context) {
        // Below API 23 the permission comes with install, so the check is true without calling
        // Settings.canDrawOverlays.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
