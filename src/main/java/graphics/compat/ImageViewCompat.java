/*
 * Reads an ImageView's maximum width or height. On API 16 and newer it calls the public getters;
 * below that it reads ImageView's private fields by reflection. Each Field is cached in a static
 * after a successful lookup, and any reflection failure falls back to Integer.MAX_VALUE.
 */
package graphics.compat;

import android.os.Build;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**Compatibility methods for the ImageView.*/
public final class ImageViewCompat {
    /**
     * Stays null after a failed lookup, so the lookup is retried on the next call instead of being
     * remembered as a failure.
     */
    private static Field maxWidthField;
    private static Field maxHeightField;

    public static int getMaxWidth(ImageView view) {
        if (Build.VERSION.SDK_INT >= 16) {
            return view.getMaxWidth();
        } else {
            // Returned unchanged when the lookup or the read throws, which treats the view as
            // having no width limit.
            int maxWidth = Integer.MAX_VALUE;
            try {
                if (maxWidthField == null) {
                    maxWidthField = ImageView.class.getDeclaredField("mMaxWidth");
                }

                maxWidthField.setAccessible(true);
                maxWidth = maxWidthField.getInt(view);
            } catch (Exception nsme) {
            }

            return maxWidth;
        }
    }

    public static int getMaxHeight(ImageView view) {
        if (Build.VERSION.SDK_INT >= 16) {
            return view.getMaxHeight();
        } else {
            // Same fallback as getMaxWidth: with no readable field, the height is treated as
            // unlimited.
            int maxHeight = Integer.MAX_VALUE;

            try {
                if (maxHeightField == null) {
                    maxHeightField = ImageView.class.getDeclaredField("mMaxHeight");
                }

                maxHeightField.setAccessible(true);
                maxHeight = maxHeightField.getInt(view);
            } catch (Exception nsme) {
            }

            return maxHeight;
        }
    }
}
