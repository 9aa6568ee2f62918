/*
 * Adapts an ImageView as a transition target with one slot, the view's image drawable. obtain
 * takes an instance from a shared pool and binds it to the view. recycle, reached through
 * notifyEnd when a transition finishes, returns the instance to the pool. When no scaler factory
 * was set, the view's current scale type supplies one.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import graphics.pool.ObjectPool;
import image.scale.ScaleTypeScalerFactory;
import image.scale.ScalerFactory;

/**
 * A transition target backed by an {@link ImageView}.
 */

public class ImageViewTarget extends BaseTarget<ImageView> {
    private static final ObjectPool<ImageViewTarget> POOL =
            new TargetPool<ImageViewTarget>() {
                protected ImageViewTarget create() {
                    return new ImageViewTarget();
                }
            };

    public static ImageViewTarget obtain(ImageView view) {
        // The pooled instance is bound to the view before it is handed out.
        ImageViewTarget target = POOL.acquireWithoutReset();
        target.setTarget(view);
        return target;
    }

    private ImageViewTarget() { }

    public ImageViewTarget(ImageView view) {
        setTarget(view);
    }

    /**
     * Instances made with the public constructor also enter the pool here.
     */
    @Override
    public void recycle() {
        POOL.release(this);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean hasDrawable(int index) {
        return true;
    }

    @Override
    public Drawable getDrawable(int index) {
        ImageView view = getView();
        return view != null ? view.getDrawable() : null;
    }

    @Override
    public void setDrawable(int index, Drawable drawable) {
        ImageView view = getView();
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    /**
     * Without a set factory, a new one is built from the view's scale type on each call, so it
     * follows later scale type changes. The result is null only when no factory is set and the
     * view is gone.
     */
    @Override
    public ScalerFactory getTransformation() {
        ScalerFactory factory = super.getTransformation();
        if (factory == null) {
            ImageView view = getView();
            if (view != null) {
                factory = new ScaleTypeScalerFactory(view.getScaleType());
            }
        }
        return factory;
    }
}
