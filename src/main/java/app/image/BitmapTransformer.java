package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A transformer that can modify a bitmap in some way and return a drawable.
 */

public interface BitmapTransformer {
    /**
     * May return null, in which case BaseTarget.setBitmap recycles the target instead of
     * transitioning.
     */
    @Nullable
    Drawable transform(@NonNull Context context, @NonNull Bitmap bitmap);
}
