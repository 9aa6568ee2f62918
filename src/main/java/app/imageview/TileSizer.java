package app.imageview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup.LayoutParams;

import app.image.BaseTarget;
import image.scale.ScaleMath;
import image.scale.Scaler;
import image.scale.ScalerFactory;

/**
 * Can find best source size according to target's layout size.
 */
class TileSizer {
    /**
     * Modes follow which of the layout width and height is WRAP_CONTENT.
     */
    private static final int MODE_EXACT = 0;
    private static final int MODE_FIXED_WIDTH = 1;
    private static final int MODE_FIXED_HEIGHT = 2;
    private static final int MODE_FREE = 3;

    // Used constraints
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    // Layout size
    private BaseTarget<?> source;
    private int mode = MODE_EXACT;
    private BitmapSource view;
    private ScalerFactory regionHolder;
    private Scaler cachedTile;

    public TileSizer(@NonNull BitmapSource view, @NonNull BaseTarget<?> source, @NonNull ScalerFactory regionHolder) {
        this.view = view;
        this.source = source;
        this.regionHolder = regionHolder;
    }

    /**
     * Builds size constraints and dimension for the source using layout sizes and maxes from the view, if available.
     */
    public void readState() {
        // Choose limit layout size and maximum dimension according to the relation between these two
        if (source.getLayoutWidth() == LayoutParams.WRAP_CONTENT) {
            // [wrap, *]
            if (source.getLayoutHeight() == LayoutParams.WRAP_CONTENT) {
                // [wrap, wrap]
                mode = MODE_FREE;
                // In a wrapped dimension, the lower bound comes from the view's max size and the
                // upper bound from the image max size.
                minX = source.getMaxWidth();
                maxX = source.getImageMaxWidth();
                minY = source.getMaxHeight();
                maxY = source.getImageMaxHeight();
            } else {
                // [wrap, exact]
                mode = MODE_FIXED_WIDTH;
                minX = source.getMaxWidth();
                maxX = source.getImageMaxWidth();
                minY = source.getViewHeight();
            }
        } else if (source.getLayoutHeight() == LayoutParams.WRAP_CONTENT) {
            // [exact, wrap]
            mode = MODE_FIXED_HEIGHT;
            minX = source.getViewWidth();
            minY = source.getMaxHeight();
            maxY = source.getImageMaxHeight();
        } else {
            // [exact, exact]
            mode = MODE_EXACT;
            // In an exact dimension only the view's size is read, and no upper bound is set.
            minX = source.getViewWidth();
            minY = source.getViewHeight();
        }
    }

    /**
     * Returns a tile scaler using last layout defined by {@link #readState()}. A non-null result
     * is cached, so it won't create an instance twice.
     */
    @Nullable
    public Scaler getTile(boolean loaded) {
        // Once a tile is cached, later readState calls no longer change the result.
        if (cachedTile != null) return cachedTile;
        int x = 0;
        int y = 0;
        if (mode == MODE_EXACT) {
            // [exact, exact]
            x = minX;
            y = minY;
        } else {
            // No exact dimensions provided: find proper dimensions referencing original image - thus
            // an exact image dimension may be unknown. In such cases, fallback to view's dimensions.
            ImageDimensions dimension = view.getDimensions();
            int w, h;
            if (dimension == null) {
                // Wait if allowed
                if (loaded) return null;
                w = view.getWidth();
                h = view.getHeight();
            } else {
                w = dimension.getWidth();
                h = dimension.getHeight();
            }
            switch (mode) {
                case MODE_FIXED_WIDTH:
                    // [wrap, exact]
                    y = minY;
                    // The scaled width is clamped to [minX, maxX], and minX wins if the bounds
                    // cross. A scaled width of 200 with minX 50 and maxX 150 gives x = 150.
                    x = Math.max(minX, Math.min(ScaleMath.widthForHeight(w, h, y), maxX));
                    break;
                case MODE_FIXED_HEIGHT:
                    // [exact, wrap]
                    x = minX;
                    y = Math.max(minY, Math.min(ScaleMath.heightForWidth(w, h, x), maxY));
                    break;
                case MODE_FREE:
                    // [wrap, wrap]
                    int minSx = Math.max(minX, Math.min(w, maxX));
                    int minSy = Math.max(minY, Math.min(h, maxY));
                    boolean result = true;
                    // Find nearest match
                    for (x = Math.min(w, maxX); x >= minX; --x) {
                        y = ScaleMath.heightForWidth(w, h, x);
                        if (y >= minY && y <= maxY) {
                            result = false;
                            break;
                        }
                    }
                    // If no width fits, each dimension is clamped on its own, which may change the
                    // aspect ratio.
                    if (result) {
                        x = minSx;
                        y = minSy;
                    }
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
        // A zero dimension creates and caches nothing, so a later call tries again.
        if (x == 0 || y == 0) return null;
        cachedTile = regionHolder.create(view, x, y);
        return cachedTile;
    }
}
