/*
 * Screen and status-bar helpers for activities. setTransparentStatusBar uses the native API on
 * Lollipop and up and a tint library on KitKat, while setStatusBarDarkMode defers to RomUtils.
 * Screen width and height come from DisplayMetrics read once and cached in a static field; bar
 * heights come from framework dimension resources, and dpToPx uses the system density.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 获取屏幕尺寸，设置沉浸式状态栏，改变状态栏文字显示等屏幕相关工具类
 */
public final class ScreenUtils {
    /**
     * 屏幕信息封装类
     */
    private static volatile DisplayMetrics displayMetrics = null;

    /**
     * Activity沉浸式状态栏样式
     *
     * @param activity target activity
     */
    public static void setTransparentStatusBar(@NonNull Activity activity) {
        final Window window = activity.getWindow();

        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                // This replaces any visibility flags already set and lets content draw under the
                // now transparent bar.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // KitKat has no status-bar colour setter, so the bar is made translucent and
                // SystemBarTintManager draws a transparent tint behind it.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                SystemBarTintManager tintManager = new SystemBarTintManager(activity);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setTintColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 动态改变Activity状态栏文字颜色深浅
     *
     * @param activity target activity
     * @param isDark   isDark
     */
    public static void setStatusBarDarkMode(@NonNull Activity activity, boolean isDark) {
        final Window window;

        // Below KitKat nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window = activity.getWindow();

            if (window != null) {
                RomUtils.setStatusBarDarkMode(window, isDark);
            }
        }
    }

    /**
     * @param context context
     * @return 屏幕宽度
     */
    public static int getScreenWidth(@NonNull Context context) {
        initDisplayMetrics(context);
        // Width and height are those measured on the first successful call; 0 when no
        // WindowManager was available.
        return displayMetrics != null ? displayMetrics.widthPixels : 0;
    }

    /**
     * @param context context
     * @return 屏幕高度
     */
    public static int getScreenHeight(@NonNull Context context) {
        initDisplayMetrics(context);
        return displayMetrics != null ? displayMetrics.heightPixels : 0;
    }

    private static void initDisplayMetrics(@NonNull Context context) {
        // double checking for lazy loading.
        if (displayMetrics == null) {
            synchronized (ScreenUtils.class) {
                if (displayMetrics == null) {
                    final WindowManager wm = (WindowManager)
                            context.getApplicationContext().
                                    getSystemService(Context.WINDOW_SERVICE);

                    // Leaving the cache null means the next call tries again.
                    if (wm == null) {
                        displayMetrics = null;
                    } else {
                        final DisplayMetrics metrics = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(metrics);
                        displayMetrics = metrics;
                    }
                }
            }
        }
    }

    public static int getStatusBarHeight(@NonNull Context context) {
        // Stays -1 if any step of the reflective lookup fails.
        int statusBarHeight = -1, statusBarHeightResId;
        Class<?> clazz;
        Object dimenInstance;

        try {
            clazz = Class.forName("com.android.internal.R$dimen");
            dimenInstance = clazz.newInstance();
            // The field value is the resource id, read by reflection from the internal R class and
            // then resolved to pixels.
            statusBarHeightResId = Integer.parseInt(clazz.getField("status_bar_height").get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightResId);
        } catch (Exception ignored) {
        }

        return statusBarHeight;
    }

    public static int getNavigationBarHeight(@NonNull Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, so the height falls back to 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * dp 2 px
     *
     * @param dpValue 数值
     * @return px 值
     */
    public static int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to nearest: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px. The density is the system one, not that of a specific context.
        return (int) (dpValue * scale + 0.5f);
    }
}
