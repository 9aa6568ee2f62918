/*
 * Reads a View's minimum width or height. On API 16 and newer it calls the public getters; below
 * that it reads View's private fields by reflection and caches each Field in a static. A failed
 * lookup or read returns 0, meaning no minimum.
 */
package graphics.compat;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

/**Compatibility methods for the View.*/
public final class ViewCompat {
    /**
     * Set only after a successful getDeclaredField; a failed lookup leaves it null and is retried
     * on each call.
     */
    private static Field minHeightField;
    private static Field minWidthField;

    public static int getMinimumWidth(View view) {
        if (Build.VERSION.SDK_INT >= 16) {
            return view.getMinimumWidth();
        } else {
            // Returned as is when reflection throws, since 0 places no minimum on the view.
            int minWidth = 0;

            try {
                if (minWidthField == null) {
                    minWidthField = View.class.getDeclaredField("mMinWidth");
                }
                minWidthField.setAccessible(true);
                minWidth = minWidthField.getInt(view);
            } catch (Exception ex) {
            }

            return minWidth;
        }
    }

    public static int getMinimumHeight(View view) {
        if (Build.VERSION.SDK_INT >= 16) {
            return view.getMinimumHeight();
        } else {
            // Same fallback as getMinimumWidth: 0 when the field cannot be found or read.
            int minHeight = 0;

            try {
                if (minHeightField == null) {
                    minHeightField = View.class.getDeclaredField("mMinHeight");
                }
                minHeightField.setAccessible(true);
                minHeight = minHeightField.getInt(view);
            } catch (Exception ex) {
            }

            return minHeight;
        }
    }
}
