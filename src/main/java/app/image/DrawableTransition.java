/*
 * Defines how a new drawable replaces the ones in a TransitionTarget's slots, and offers three
 * shared implementations. NO_ANIMATION swaps each accepted slot at once. CROSS_FADE wraps the old
 * and new drawables in a CrossFadeDrawable per slot and swaps in the final drawable when the fade
 * ends. DEFAULT_TRANSITION picks between the two from the animate flag. NO_ANIMATION calls
 * notifyEnd once after its swap, while CROSS_FADE calls it from each fade's end callback.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.imageview.CrossFadeDrawable;

/**
 * The way we transition any Drawable changes.
 */

public abstract class DrawableTransition {
    /**
     * A resource id, not milliseconds; CROSS_FADE resolves it to a duration through the context's
     * resources.
     */
    private static final int DURATION =
            android.R.integer.config_mediumAnimTime;

    public static DrawableTransition NO_ANIMATION = new DrawableTransition() {
        @Override
        public void transition(Context context, TransitionTarget target,
                Drawable drawable, boolean animate) {
            // Ignores the animate flag and writes each accepted slot directly.
            int size = target.getCount();
            for (int i = 0; i < size; ++i) {
                if (target.hasDrawable(i)) {
                    target.setDrawable(i, drawable);
                }
            }
            target.notifyEnd();
        }
    };

    public static DrawableTransition CROSS_FADE = new DrawableTransition() {
        @Override
        public void transition(Context context,
                final TransitionTarget target, final Drawable drawable,
                boolean animate) {
        int size = target.getCount();
        final int duration = context.getResources().getInteger(DURATION);
            for (int i = 0; i < size; ++i) {
                if (target.hasDrawable(i)) {
                    Drawable from = target.getDrawable(i);
                    final int index = i;
                    final CrossFadeDrawable crossFade = new CrossFadeDrawable(from, drawable);
                    crossFade.setDuration(duration);
                    target.setDrawable(i, crossFade);
                    crossFade.setEndCallback(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the fade only if the slot still holds it, so a drawable set
                            // into the slot during the fade is not overwritten.
                            if (target.getDrawable(index) == crossFade) {
                                target.setDrawable(index, drawable);
                            }
                            // Runs once per faded slot, whether or not the slot was replaced.
                            target.notifyEnd();
                        }
                    });
                }
            }
        }
    };

    public static DrawableTransition DEFAULT_TRANSITION = new DrawableTransition() {
        @Override
        public void transition(Context context, TransitionTarget target,
                Drawable drawable, boolean animate) {
            // A false flag gives an instant swap; true gives a cross-fade.
            if (!animate) {
                NO_ANIMATION.transition(context, target, drawable, false);
            } else {
                CROSS_FADE.transition(context, target, drawable, true);
            }
        }
    };

    /**
     * Performs the drawable transition.
     * 
     * @param context the context.
     * @param target the target.
     * @param drawable the new drawable.
     * @param crossFade whether we allow a cross-fade.
     */
    public abstract void transition(Context context,
            TransitionTarget target, Drawable drawable, boolean crossFade);

    /**
     * Slots run from 0 to getCount() - 1, and hasDrawable decides which of them a transition
     * writes.
     */
    public interface TransitionTarget {
        int getCount();
        boolean hasDrawable(int index);
        Drawable getDrawable(int index);
        void setDrawable(int index, Drawable drawable);
        void notifyEnd();
    }
}
