/*
 * Binds image-loading settings to one weakly held view: placeholder and error providers, a
 * transition, a scaler factory and a bitmap transformer. Subclasses define the drawable slots
 * through the TransitionTarget methods. applyPlaceholder, applyError and setBitmap write only into
 * the slots that hasDrawable accepts. setBitmap turns a bitmap into a drawable and hands it to
 * getTransition. The transition then calls notifyEnd, and notifyEnd calls recycle. The size
 * getters return 0 once the view has been collected. clear drops the view reference, so setTarget
 * must run again before getView is used.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.imageview.LayoutWaiter;

import graphics.compat.ImageViewCompat;
import graphics.compat.ViewCompat;
import graphics.pool.ObjectPool;
import image.scale.ScaleTypeScalerFactory;
import image.scale.ScalerFactory;

import java.lang.ref.WeakReference;

public abstract class BaseTarget<T extends View> implements DrawableTransition.TransitionTarget {
    /**
     * Weak, so a pending load does not keep the view alive; getView returns null once the view is
     * collected.
     */
    private WeakReference<T> targetRef;
    private DrawableProvider placeholder;
    private DrawableProvider error;
    private DrawableTransition transition;
    /**
     * Null means no factory was chosen; ImageViewTarget then builds one from the view's own scale
     * type.
     */
    private ScalerFactory transformation;
    private BitmapTransformer transformer;

    protected BaseTarget() { }

    protected void setTarget(T target) {
        targetRef = new WeakReference<T>(target);
    }

    /**
     * Resets every setting and the view reference, so a pooled instance carries nothing into its
     * next use.
     */
    protected void clear() {
        transition = null;
        transformation = null;
        targetRef = null;
        placeholder = null;
        error = null;
        transformer = null;
    }

    @Nullable
    public T getView() {
        return targetRef.get();
    }

    /**
     * Returns null for a null bitmap. Otherwise it returns the transformer's result, which may
     * itself be null, or a plain BitmapDrawable built with the context's resources when no
     * transformer is set.
     */
    @Nullable
    public Drawable createDrawable(@NonNull final Context context,
                                   @Nullable final Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (transformer != null) {
            return transformer.transform(context, bitmap);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Sets a {@link BitmapTransformer}. This can return a {@link Drawable} to use.
     *
     * @param transformer a {@link BitmapTransformer}
     */
    public void setTransformer(@Nullable BitmapTransformer transformer) {
        this.transformer = transformer;
    }

    public BaseTarget<T> setScaleType(ImageView.ScaleType scaleType) {
        return setTransformation(new ScaleTypeScalerFactory(scaleType));
    }

    /**
     * The same drawable instance is handed out on every request, while the resource variants load
     * a drawable on each call.
     */
    public BaseTarget<T> setPlaceholderDrawable(final Drawable drawable) {
        this.placeholder = new DrawableProvider() {
            @Override
            public Drawable provide(Context context) {
                return drawable;
            }
        };
        return this;
    }

    public BaseTarget<T> setPlaceholderResource(final int drawableRes) {
        this.placeholder = new DrawableProvider() {
            @Override
            public Drawable provide(Context context) {
                // The resource is resolved lazily, against the view's context at the time it is
                // applied.
                return context.getResources().getDrawable(drawableRes);
            }
        };
        return this;
    }

    public BaseTarget<T> setPlaceholderProvider(final DrawableProvider provider) {
        this.placeholder = provider;
        return this;
    }

    public BaseTarget<T> setErrorResource(final int drawableRes) {
        this.error = new DrawableProvider() {
            @Override
            public Drawable provide(Context context) {
                return context.getResources().getDrawable(drawableRes);
            }
        };
        return this;
    }

    public BaseTarget<T> setErrorProvider(final DrawableProvider provider) {
        this.error = provider;
        return this;
    }

    /**
     * Conditionally run some task when / if the view is ready. Immediately
     * invokes the callback if the view is already ready when this method
     * is called.
     *
     * @param callback the callback to run if or when the view is ready.
     */
    public void runWhenReady(final ReadyCallback callback) {
        final T target = getView();
        if (target != null) {
            // && binds tighter than ||, so the view counts as ready when it has a non-zero size,
            // or has no layout pending, or is wrap_content in both dimensions. Example: a 0x0
            // match_parent view with a pending layout waits on LayoutWaiter, and its callback gets
            // doubleLayout true.
            if (target.getWidth() != 0 && target.getHeight() != 0
                    || !target.isLayoutRequested() || BaseTarget.isWrapContent(target)) {
                callback.onReady(target, false);
            } else {
                LayoutWaiter.whenLaidOut(target, new LayoutWaiter.LayoutCallback() {
                    @Override
                    public void onLaidOut(View view) {
                        callback.onReady(view, true);
                    }
                });
            }
        }
    }

    /**
     * Both dimensions must be WRAP_CONTENT; one alone returns false. The view's layout params must
     * be set.
     */
    private static boolean isWrapContent(View target) {
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        return layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT &&
                layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Recycles this transition target for pooling.
     */
    public void recycle() { }

    /**
     * Transitions call this when they finish, which returns pooled subclasses to their pool.
     */
    @Override
    public void notifyEnd() {
        recycle();
    }

    /**
     * Sets the placeholder directly, with no transition, into each slot that hasDrawable accepts,
     * after onPlaceholder lets a subclass adjust it. Nothing happens when there is no provider,
     * the view is gone or the provider returns null.
     */
    public void applyPlaceholder() {
        if (placeholder != null) {
            T target = getView();
            if (target != null) {
                Context context = target.getContext();
                Drawable drawable = placeholder.provide(context);
                if (drawable != null) {
                    onPlaceholder(drawable);
                    int size = getCount();
                    for (int i = 0; i < size; ++i) {
                        if (hasDrawable(i)) {
                            setDrawable(i, drawable);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the placeholder, the error drawable goes through the transition with animate true.
     * The loop stops at the first accepted slot because the transition itself visits every slot.
     */
    public void applyError() {
        if (error != null) {
            T target = getView();
            if (target != null) {
                Context context = target.getContext();
                Drawable drawable = error.provide(context);
                if (drawable != null) {
                    onError(drawable);
                    context = target.getContext();
                    int size = getCount();
                    DrawableTransition transition = getTransition();
                    for (int i = 0; i < size; ++i) {
                        if (hasDrawable(i)) {
                            transition.transition(context, this, drawable, true);
                            break;
                        }
                    }
                }
            }
        }
    }

    protected void onPlaceholder(Drawable drawable) {

    }

    protected void onError(Drawable drawable) {

    }

    /**
     * When the view is gone or no drawable results, no transition will call notifyEnd, so the
     * target is recycled here instead.
     */
    public void setBitmap(Bitmap bitmap, boolean animate) {
        T target = getView();
        if (target != null) {
            Drawable drawable = createDrawable(target.getContext(), bitmap);
            if (drawable != null) {
                getTransition().transition(target.getContext(), this, drawable, animate);
                return;
            }
        }
        recycle();
    }

    @NonNull
    public DrawableTransition getTransition() {
        // Falls back to DEFAULT_TRANSITION, so callers get a non-null transition.
        return transition == null ? DrawableTransition.DEFAULT_TRANSITION : transition;
    }

    public BaseTarget setTransition(DrawableTransition transition) {
        this.transition = transition;
        return this;
    }

    public BaseTarget<T> setTransformation(ScalerFactory transformation) {
        this.transformation = transformation;
        return this;
    }

    public ScalerFactory getTransformation() {
        return this.transformation;
    }

    public int getLayoutWidth() {
        T target = getView();
        return target == null ? 0 : target.getLayoutParams().width;
    }

    public int getLayoutHeight() {
        T target = getView();
        return target == null ? 0 : target.getLayoutParams().height;
    }

    public int getViewWidth() {
        T target = getView();
        return target == null ? 0 : target.getWidth();
    }

    public int getViewHeight() {
        T target = getView();
        return target == null ? 0 : target.getHeight();
    }

    public int getMaxWidth() {
        T target = getView();
        return target == null ? 0 : ViewCompat.getMinimumWidth(target);
    }

    public int getMaxHeight() {
        T target = getView();
        return target == null ? 0 : ViewCompat.getMinimumHeight(target);
    }

    /**
     * 0 when the view is gone; a non-ImageView reports Integer.MAX_VALUE, meaning no cap from the
     * view.
     */
    public int getImageMaxWidth() {
        T target = getView();
        if (target == null) {
            return 0;
        }
        if (target instanceof ImageView) {
            return ImageViewCompat.getMaxWidth((ImageView)target);
        }
        return Integer.MAX_VALUE;
    }

    public int getImageMaxHeight() {
        T target = getView();
        if (target == null) {
            return 0;
        }
        if (target instanceof ImageView) {
            return ImageViewCompat.getMaxHeight((ImageView)target);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * canRecycle clears the target and returns true on every call, so this pool accepts every
     * instance handed back.
     */
    protected static abstract class TargetPool<T extends BaseTarget<?>> extends ObjectPool<T> {
        @Override
        protected boolean canRecycle(T target) {
            target.clear();
            return true;
        }
    }

    /**
     * doubleLayout is false when the view was ready at once, and true when the callback waited for
     * a layout pass.
     */
    public interface ReadyCallback {
        void onReady(View view, boolean doubleLayout);
    }
}
