/*
 * Treats a TextView's compound drawables as up to six slots, one per side in GRAVITIES order. A
 * loaded image is written into every side whose bits are all present in the gravity mask. Each
 * drawable written gets bounds of drawableWidth by drawableHeight. Those two numbers also stand in
 * for the layout and view sizes, so sizing follows the requested drawable size rather than the
 * TextView. Instances are pooled like the other targets, and init rebinds a reused one.
 */
package app.image;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.TextView;

import graphics.pool.ObjectPool;

/**
 * A transition target backed by the compound drawables of a {@link TextView}.
 */

public class TextViewTarget extends BaseTarget<TextView> {
    private static final ObjectPool<TextViewTarget> POOL =
            new TargetPool<TextViewTarget>() {
                protected TextViewTarget create() {
                    return new TextViewTarget();
                }
            };

    /**
     * Slot order for getCount, hasDrawable, getDrawable and setDrawable. The last two are relative
     * positions, reached only on API 17 and above.
     */
    @SuppressLint({"InlinedApi", "RtlHardcoded"})
    private static final int[] GRAVITIES = new int[] {
            Gravity.LEFT,
            Gravity.TOP,
            Gravity.RIGHT,
            Gravity.BOTTOM,
            Gravity.START,
            Gravity.END
    };

    /**
     * Bit mask of Gravity side flags, tested per slot in hasDrawable.
     */
    private int gravity;
    private int drawableWidth;
    private int drawableHeight;
    
    private TextViewTarget() { }

    public TextViewTarget(TextView view, int gravity,
            int drawableWidth, int drawableHeight) {
        init(view, gravity, drawableWidth, drawableHeight);
    }

    public static TextViewTarget obtain(TextView view, int gravity,
            int drawableWidth, int drawableHeight) {
        TextViewTarget target = POOL.acquireWithoutReset();
        target.init(view, gravity, drawableWidth, drawableHeight);
        return target;
    }

    protected void init(TextView view, int gravity,
            int drawableWidth, int drawableHeight) {
        setTarget(view);
        this.gravity = gravity;
        this.drawableWidth = drawableWidth;
        this.drawableHeight = drawableHeight;
    }

    /**
     * Calls back at once with doubleLayout false, skipping the base layout check. The sizes
     * reported here come from drawableWidth and drawableHeight, not from the view.
     */
    @Override
    public void runWhenReady(final ReadyCallback callback) {
        TextView view = getView();
        if (view != null) {
            callback.onReady(view, false);
        }
    }

    @Override
    public int getCount() {
        // Below API 17 the relative START and END slots are never visited.
        return Build.VERSION.SDK_INT >= 17 ? 6 : 4;
    }

    @Override
    public void recycle() {
        POOL.release(this);
    }

    /**
     * Every bit of the slot's gravity must be set in the mask. For example, Gravity.START holds
     * the LEFT bits plus a relative flag, so a mask of START matches slot 0 (LEFT) and slot 4
     * (START). A mask of LEFT matches slot 0 only.
     */
    @Override
    public boolean hasDrawable(int index) {
        int gravity = GRAVITIES[index];
        return (this.gravity & gravity) == gravity;
    }

    @SuppressLint({"NewApi", "RtlHardcoded"})
    private Drawable getCompoundDrawable(int gravity) {
        // Absolute sides index getCompoundDrawables as left, top, right, bottom. START and END use
        // entries 0 and 2 of getCompoundDrawablesRelative. Returns null when the view is gone or
        // the side is empty.
        Drawable drawable = null;
        TextView view = getView();
        if (view != null) {
            switch (gravity) {
                case Gravity.LEFT: {
                    drawable = view.getCompoundDrawables()[0];
                    break;
                }
                case Gravity.TOP: {
                    drawable = view.getCompoundDrawables()[1];
                    break;
                }
                case Gravity.RIGHT: {
                    drawable = view.getCompoundDrawables()[2];
                    break;
                }
                case Gravity.BOTTOM: {
                    drawable = view.getCompoundDrawables()[3];
                    break;
                }
                case Gravity.START: {
                    drawable = view.getCompoundDrawablesRelative()[0];
                    break;
                }
                case Gravity.END: {
                    drawable = view.getCompoundDrawablesRelative()[2];
                    break;
                }
            }
        }
        return drawable;
    }

    @SuppressLint({"NewApi", "RtlHardcoded"})
    private void setCompoundDrawable(int gravity, Drawable drawable) {
        TextView view = getView();
        if (view != null) {
            // setCompoundDrawables sizes each drawable by its bounds, so the bounds are set before
            // the drawable is placed.
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            switch (gravity) {
                case Gravity.LEFT: {
                    // Reads the current sides so that only the targeted side changes.
                    Drawable[] drawables = view.getCompoundDrawables();
                    view.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
                    break;
                }
                case Gravity.TOP: {
                    Drawable[] drawables = view.getCompoundDrawables();
                    view.setCompoundDrawables(drawables[0], drawable, drawables[2], drawables[3]);
                    break;
                }
                case Gravity.RIGHT: {
                    Drawable[] drawables = view.getCompoundDrawables();
                    view.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
                    break;
                }
                case Gravity.BOTTOM: {
                    Drawable[] drawables = view.getCompoundDrawables();
                    view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawable);
                    break;
                }
                // The relative setter is used so START and END follow the layout direction.
                case Gravity.START: {
                    Drawable[] drawables = view.getCompoundDrawablesRelative();
                    view.setCompoundDrawablesRelative(drawable, drawables[1], drawables[2], drawables[3]);
                    break;
                }
                case Gravity.END: {
                    Drawable[] drawables = view.getCompoundDrawablesRelative();
                    view.setCompoundDrawablesRelative(drawables[0], drawables[1], drawable, drawables[3]);
                    break;
                }
            }
        }
    }

    @Override
    public Drawable getDrawable(int index) {
        return getCompoundDrawable(GRAVITIES[index]);
    }

    @Override
    public void setDrawable(int index, Drawable drawable) {
        setCompoundDrawable(GRAVITIES[index], drawable);
    }

    /**
     * All four size getters report the requested drawable size, not the TextView's.
     */
    @Override
    public int getLayoutWidth() {
        return drawableWidth;
    }

    @Override
    public int getLayoutHeight() {
        return drawableHeight;
    }

    @Override
    public int getViewWidth() {
        return drawableWidth;
    }

    @Override
    public int getViewHeight() {
        return drawableHeight;
    }

    @Override
    protected void onPlaceholder(Drawable drawable) {
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
    }

    /**
     * During a cross-fade, setCompoundDrawable bounds only the wrapper, so the error drawable is
     * sized here beforehand.
     */
    @Override
    protected void onError(Drawable drawable) {
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
    }
}
