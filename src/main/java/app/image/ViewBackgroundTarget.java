/*
 * Applies the loaded drawable as the background of any View, exposed as a single slot that every
 * transition writes. Like the other targets, obtain binds a pooled instance to a view, and recycle
 * returns it once the transition ends.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import graphics.pool.ObjectPool;

/**
 * A transition target backed by a {@link View} where the result is applied to
 * the view background.
 */

public class ViewBackgroundTarget extends BaseTarget<View> {
    private static final ObjectPool<ViewBackgroundTarget> POOL =
            new TargetPool<ViewBackgroundTarget>() {
                protected ViewBackgroundTarget create() {
                    return new ViewBackgroundTarget();
                }
            };

    public static ViewBackgroundTarget obtain(View view) {
        ViewBackgroundTarget target = POOL.acquireWithoutReset();
        target.setTarget(view);
        return target;
    }

    private ViewBackgroundTarget() { }

    public ViewBackgroundTarget(View view) {
        setTarget(view);
    }

    @Override
    public void recycle() {
        POOL.release(this);
    }

    /**
     * Returns the current background, so a cross-fade starts from it.
     */
    @Override
    public Drawable getDrawable(int index) {
        View view = getView();
        return view != null ? view.getBackground() : null;
    }

    @Override
    @SuppressWarnings("deprecation") // Backwards compatibility issue
    public void setDrawable(int index, Drawable drawable) {
        View view = getView();
        if (view != null) {
            // setBackground exists from API 16; older versions use setBackgroundDrawable, which is
            // deprecated.
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean hasDrawable(int index) {
        return true;
    }
}
