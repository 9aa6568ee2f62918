/*
 * Reports a Display's width, height or both. On API 13 and newer it uses getSize; below that it
 * uses the older getWidth and getHeight calls. The width and height methods borrow a scratch Point
 * from the shared point pool and give it back before returning the number.
 */
package graphics.compat;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

import graphics.pool.ObjectPool;

/**Compatibility methods for the Display class.*/
public class DisplayCompat {
    @SuppressLint("NewApi")
    public static int getDisplayWidth(Display display) {
        if (Build.VERSION.SDK_INT >= 13) {
            // The pooled Point is released before returning, so the caller gets only the int and
            // the Point is free for the next acquire.
            Point size = ObjectPool.POINT_POOL.acquire();
            display.getSize(size);
            int width = size.x;
            ObjectPool.POINT_POOL.release(size);
            return width;
        } else {
            return display.getWidth();
        }
    }

    @SuppressLint("NewApi")
    public static int getDisplayHeight(Display display) {
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = ObjectPool.POINT_POOL.acquire();
            display.getSize(size);
            int height = size.y;
            ObjectPool.POINT_POOL.release(size);
            return height;
        } else {
            return display.getHeight();
        }
    }

    @SuppressLint("NewApi")
    public static void getDisplaySize(Display display, Point outSize) {
        if (Build.VERSION.SDK_INT >= 13) {
            display.getSize(outSize);
        } else {
            outSize.set(display.getWidth(), display.getHeight());
        }
    }
}
