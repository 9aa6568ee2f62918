package app.popup;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Popup abstract implementation, providing animated binding to the incoming/outgoing BaseAnimatorSet methods.
 * Also, the popup is dismissed by this class after the exit animation finished.
 */
public abstract class AnimatedPopup<T extends AnimatedPopup<T>> extends BaseDialog<T> {
    /**
     * Applied to the enter and exit animations and builders only when they are fired, so
     * setDuration must come before animateIn or animateOut to take effect.
     */
    protected long duration = 350L;
    protected View contentView;
    /**
     * Indicates if the entering animation is running.
     */
    protected boolean entering;
    /**
     * Indicates if the exiting animation is running.
     */
    protected boolean exiting;
    /**
     * Custom enter animation.
     */
    protected Animation enterAnimation;
    /**
     * Custom exiting animation.
     */
    protected Animation exitAnimation;
    private BaseAnimatorSet enterBuilder;
    private BaseAnimatorSet exitBuilder;
    protected int marginLeft;
    protected int marginTop;
    protected int marginRight;
    protected int marginBottom;

    public AnimatedPopup(Context context) {
        super(context);
    }

    /**
     * Changes the duration of all animations.
     */
    public T setDuration(long duration) {
        this.duration = duration;
        return (T) this;
    }

    /**
     * Sets the margins for the internal content view.
     *
     * @param left   the content left margin.
     * @param top    the content top margin.
     * @param right  the content right margin.
     * @param bottom the content bottom margin.
     * @return the custom AnimatedPopup implementation of this method.
     */
    public T setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return (T) this;
    }

    /**
     * Creates a default enter animator builder.
     */
    protected abstract BaseAnimatorSet createEnterBuilder();

    /**
     * Fires the enter animations.
     */
    protected void animateIn() {
        // The entering flag is set on start and cleared on end; while it is set, touches and back
        // presses are swallowed.
        if (enterAnimation != null) {
            enterAnimation.setDuration(duration);
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    entering = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    entering = true;
                }
            });
            mLlTop.startAnimation(enterAnimation);
        }
        if (contentView != null) {
            // A null from createEnterBuilder keeps the enter builder from the previous run.
            if (createEnterBuilder() != null) enterBuilder = createEnterBuilder();
            if (enterBuilder != null) enterBuilder.duration(duration).playOn(contentView);
        }
    }

    /**
     * Creates a default exit animator builder.
     */
    protected abstract BaseAnimatorSet createExitBuilder();

    /**
     * Fires the exit animations and dismisses the popup once they are done.
     */
    protected void animateOut() {
        // Without an exit animation the popup is dismissed at once; otherwise it is dismissed only
        // when the animation ends.
        if (exitAnimation != null) {
            exitAnimation.setDuration(duration);
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    exiting = false;
                    superDismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    exiting = true;
                }
            });
            mLlTop.startAnimation(exitAnimation);
        } else superDismiss();
        if (contentView != null) {
            // A null from createExitBuilder keeps the exit builder from the previous run.
            if (createExitBuilder() != null) exitBuilder = createExitBuilder();
            if (exitBuilder != null) exitBuilder.duration(duration).playOn(contentView);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consumes every touch while either animation runs, so content cannot react
        // mid-transition.
        if (exiting || entering) return true;
        else return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during an animation, so it cannot dismiss the popup halfway through.
        if (!exiting && !entering) super.onBackPressed();
    }
}
