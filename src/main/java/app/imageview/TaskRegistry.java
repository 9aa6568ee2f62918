package app.imageview;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stores the loading tasks by target, keeping targets with a lifecycle
 * (views, activities, fragments) weakly and all others strongly.
 */
class TaskRegistry {
    /**
     * Null means the class lookup has not run yet. The result is cached afterwards.
     */
    private static Boolean hasSupportFragment;

    /**
     * Created lazily on the first attach of the matching kind.
     */
    private static WeakHashMap<Object, LoadTask> weakTasks;
    private static HashMap<Object, LoadTask> strongTasks;

    @NonNull
    public static LoadTask attach(@NonNull Object target) {
        LoadTask task;
        // Targets of unknown type are kept strongly.
        if (isLifecycleHolder(target)) {
            // Both the task's reference and the map key are weak, so a collected view, activity or
            // fragment drops its entry.
            task = new LoadTask(new WeakReference<>(target));
            if (weakTasks == null) weakTasks = new WeakHashMap<>();
                // Remove last task associated with this target
            else cancelAndRemove(weakTasks, target);
            weakTasks.put(target, task);
        } else {
            task = new LoadTask(target);
            if (strongTasks == null) strongTasks = new HashMap<>();
                // Remove last task associated with this target
            else cancelAndRemove(strongTasks, target);
            strongTasks.put(target, task);
        }
        return task;
    }

    public static LoadTask removeWeak(Object target) {
        // A null target or a missing map yields null. Removing an entry does not cancel its task.
        return target != null && weakTasks != null ? weakTasks.remove(target) : null;
    }

    public static LoadTask removeStrong(Object target) {
        return target != null && strongTasks != null ? strongTasks.remove(target) : null;
    }

    public static boolean cancelStrong(Object target) {
        return strongTasks != null && cancelAndRemove(strongTasks, target);
    }

    public static boolean cancelWeak(Object target) {
        return weakTasks != null && cancelAndRemove(weakTasks, target);
    }

    private static boolean cancelAndRemove(Map<Object, LoadTask> map, Object target) {
        LoadTask toRemove = map.remove(target);
        if (toRemove != null) {
            toRemove.cancelLoad();
            return true;
        }
        return false;
    }

    private static boolean checkSupportFragment() {
        if (hasSupportFragment == null) {
            try {
                // Looked up by name so the support library is optional. The instanceof check in
                // isLifecycleHolder runs only when the class is present.
                Class.forName("android.support.v4.app.Fragment");
                hasSupportFragment = true;
            } catch (ClassNotFoundException e) {
                hasSupportFragment = false;
            }
        }
        return hasSupportFragment;
    }

    /**
     * Define if the registry should keep a weak reference or a strong one for
     * the loading task.
     */
    static boolean isLifecycleHolder(Object target) {
        return target instanceof View ||
                target instanceof Activity ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && target instanceof Fragment) ||
                (checkSupportFragment() && target instanceof android.support.v4.app.Fragment);
    }

    /**
     * Returns whether any task is registered.
     */
    public static boolean hasPending() {
        return (weakTasks != null && !weakTasks.isEmpty()) || (strongTasks != null && !strongTasks.isEmpty());
    }
}
