/*
 * Holds at most one floating overlay at a time. create swaps in a new view with its layout
 * parameters and takes the previous overlay off the screen first. Callers then use getInstance to
 * show or remove the overlay. The shown flag keeps addView and removeView from running twice for
 * the same view.
 */
package app.floating;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗：create保存要显示的View和布局参数，showWindow加到WindowManager，removeWindow移除并销毁
 */
public class FloatWindowManager {
    private static FloatWindowManager instance;

    private final WindowManager windowManager;
    private final View view;
    private final WindowManager.LayoutParams params;
    private boolean shown = false;

    private FloatWindowManager(Context context, View view, WindowManager.LayoutParams params) {
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.view = view;
        this.params = params;
    }

    public static synchronized void create(Context context, View view, WindowManager.LayoutParams params) {
        if (instance != null) {
            instance.removeWindow();
        }
        instance = new FloatWindowManager(context, view, params);
    }

    public static synchronized boolean isCreated() {
        return instance != null;
    }

    public static synchronized FloatWindowManager getInstance() {
        return instance;
    }

    public void showWindow() {
        if (!shown) {
            windowManager.addView(view, params);
            shown = true;
        }
    }

    public void removeWindow() {
        if (shown) {
            windowManager.removeView(view);
            shown = false;
        }
        synchronized (FloatWindowManager.class) {
            // Only the current instance clears the static reference. Removing an older manager
            // that has already been replaced leaves the newer one registered.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
