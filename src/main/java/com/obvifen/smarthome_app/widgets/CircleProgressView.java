/*
 * Shows a percentage from 0 to 100 as a coloured arc over a full grey ring, with the whole-number
 * percent drawn in the centre. setProgress and animateProgress both clamp to 0..100 and cancel any
 * running animation, so a direct set overrides an animation in flight. An animation always starts
 * from whatever progress currently holds.
 */
package com.obvifen.smarthome_app.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 百分比圆环进度（0-100），中间显示百分数。
 */
public class CircleProgressView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
        textPaint.setColor(0xFF00C7B3);
    }

    public void setProgress(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        // Out-of-range values are clamped: 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** 从当前进度匀速走到 target，用时 duration 毫秒 */
    public void animateProgress(float target, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        // Only the target is clamped, because the starting value is the current progress, which is
        // already in range.
        animator = ValueAnimator.ofFloat(progress, Math.max(0, Math.min(100, target)));
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // One paint draws both the grey ring and the coloured arc, so its colour is set before
        // each draw.
        ringPaint.setColor(0xFFE0E0E0);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(0xFF00C7B3);
        // Percent times 3.6 gives degrees, so 25 percent sweeps 90 degrees from the top.
        canvas.drawArc(oval, -90, progress * 3.6f, false, ringPaint);
        // The cast truncates, so 99.9 shows as 99%. Shifting the baseline by half of descent plus
        // ascent centres the text vertically.
        canvas.drawText((int) progress + "%", getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
