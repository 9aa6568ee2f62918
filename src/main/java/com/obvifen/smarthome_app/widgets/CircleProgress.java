/*
 * Draws one arc that starts at the top of the view and sweeps clockwise by the current progress in
 * degrees. The value is either set directly or animated up from 0 by a ValueAnimator, whose
 * updates write progress and redraw. The end listener fires only when an animation finishes by
 * itself, because stopProgressAnimation removes the listeners before it cancels and then resets
 * progress to 0.
 */
package com.obvifen.smarthome_app.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 场景执行的绕圈进度：从顶部顺时针画出 progress 度（0-360）的圆弧。
 */
public class CircleProgress extends View {

    public interface AnimationEndListener {
        void onAnimationEnd(Animator animation);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;
    private AnimationEndListener animationListener;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3 dp turned into pixels, so the arc width scales with screen density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF00C7B3);
    }

    public void setProgress(int degrees) {
        progress = degrees;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** 在 duration 毫秒内从 0 画到 degrees 度，结束时回调 */
    public void startProgressAnimation(float degrees, int duration) {
        // Any running animation is stopped first, which also resets progress to 0, so only one
        // animator is ever active.
        stopProgressAnimation();
        animator = ValueAnimator.ofFloat(0, degrees);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }

    /** 停止动画并清零，不回调 */
    public void stopProgressAnimation() {
        if (animator != null) {
            // Listeners are removed before cancel so that a cancelled run never reaches the end
            // callback.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        setProgress(0);
    }

    public void setAnimationListener(AnimationEndListener listener) {
        animationListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke so the whole stroke stays inside the view. With a 3
        // px stroke it spans 1.5 to width minus 1.5.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is 12 o'clock, so a progress of 90 draws a quarter arc that ends at 3
        // o'clock.
        canvas.drawArc(oval, -90, progress, false, paint);
    }
}
