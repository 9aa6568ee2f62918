/*
 * Draws an animated picture from two bitmaps. startAnimation runs a repeating linear animator from
 * 0 to 1 and stores its value in fraction. Each onDraw uses that one value both to rotate the
 * centre image and to place eight particles that move out from the centre and fade. Nothing shows
 * until setImgs supplies the images, and a missing image is skipped.
 */
package com.obvifen.smarthome_app.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 空调出风效果：中间的圆图旋转，风粒图从中心向四周飘散并淡出，一轮用时 duration 毫秒，循环播放。
 */
public class AirGrainView extends View {
    private static final int GRAIN_COUNT = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap flyBitmap;
    private Bitmap circleBitmap;
    /**
     * Read only when startAnimation builds the animator, so a change takes effect at the next
     * start.
     */
    private int duration = 3000;
    private float fraction;
    private ValueAnimator animator;

    public AirGrainView(Context context) {
        this(context, null);
    }

    public AirGrainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** 风粒图与圆图 */
    public void setImgs(int flyRes, int circleRes) {
        flyBitmap = BitmapFactory.decodeResource(getResources(), flyRes);
        circleBitmap = BitmapFactory.decodeResource(getResources(), circleRes);
        invalidate();
    }

    public void startAnimation() {
        // Cancelling the previous animator stops repeated starts from running several animators on
        // the same view.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator when the view leaves its window; after reattaching,
        // startAnimation has to be called again.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (flyBitmap != null) {
            // Particle centres travel at most to the nearer edge, the shorter half-dimension.
            float maxDistance = Math.min(cx, cy);
            for (int i = 0; i < GRAIN_COUNT; i++) {
                // 各粒错开相位，从中心飞到边缘
                float f = (fraction + (float) i / GRAIN_COUNT) % 1f;
                // Grains are spread evenly around the circle, 45 degrees apart for eight.
                double angle = 2 * Math.PI * i / GRAIN_COUNT;
                float x = cx + (float) (Math.cos(angle) * maxDistance * f) - flyBitmap.getWidth() / 2f;
                float y = cy + (float) (Math.sin(angle) * maxDistance * f) - flyBitmap.getHeight() / 2f;
                // Opacity falls from 255 at the centre to 0 at the edge.
                paint.setAlpha((int) (255 * (1 - f)));
                canvas.drawBitmap(flyBitmap, x, y, paint);
            }
            // Alpha is reset because the same paint draws the circle image next.
            paint.setAlpha(255);
        }
        if (circleBitmap != null) {
            canvas.save();
            // One full turn per animation cycle, about the view centre.
            canvas.rotate(360 * fraction, cx, cy);
            canvas.drawBitmap(circleBitmap, cx - circleBitmap.getWidth() / 2f, cy - circleBitmap.getHeight() / 2f, paint);
            canvas.restore();
        }
    }
}
