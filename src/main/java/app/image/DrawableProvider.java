package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * A provider of a {@link Drawable} instance.
 */

public interface DrawableProvider {
    /**
     * Returns a drawable for the given context.
     * 
     * @param context the context.
     * @return a drawable instance, or null.
     */
    @Nullable
    Drawable provide(Context context);
}
