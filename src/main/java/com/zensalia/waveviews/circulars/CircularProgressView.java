/*
 * Draws a round view made of a filled disc, up to two centred lines of text, a press highlight
 * and, while running, an arc that turns around the centre, plus a second arc that sweeps out after
 * finish(). Attributes are read once into fields, and the paints are built from them. onMeasure
 * fixes a square size and resets radius; onSizeChanged then builds the arc bounds and gradient
 * from that radius, so it must run before the arc is drawn. start() spins the arc with an endless
 * animator. finish() runs a one-shot sweep and then clears running shortly after, while stop()
 * hides the arc at once. Every touch event is consumed, and down and up events inside the circle
 * go to the listener.
 */
package com.zensalia.waveviews.circulars;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SweepGradient;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.obvifen.smarthome_app.R;

import android.animation.AnimatorListenerAdapter;
import listeners.OnTouchedListener;

public class CircularProgressView extends View {
    // paints
    private Paint bgPaint;
    /**
     * Fills a circle around the touch point, clipped to the disc, while a press is held.
     */
    private Paint touchPaint;
    /**
     * Stroke for the turning arc; onSizeChanged gives it a sweep-gradient shader.
     */
    private Paint barBgPaint;
    /**
     * Solid stroke for the arc that grows after finish().
     */
    private Paint progressPaint;
    private Paint textPaint;
    private Paint textSecPaint;

    // colors
    private int barColor;
    private int bgColor;
    private int clickColor;
    private int textColor;
    private int textSecColor;
    /**
     * The shadow is applied only when both this and textShadowRadius are non-zero.
     */
    private int textShadowColor;

    // durations
    private long proDuration;
    private long doneDuration;

    // dimensions & angles
    private float textShadowRadius;
    private float textShadowDx;
    private float textShadowDy;
    /**
     * Starts as the attribute value but is replaced in onMeasure by half the measured size.
     */
    private float radius;
    private float barWidth;
    /**
     * Insets the arc bounds so that a stroke centred on the arc stays inside the view.
     */
    private float halfBarWidth;
    private float textSize;
    private float textSecSize;
    /**
     * Vertical distance of the second text line's centre below the view centre.
     */
    private float secToCenter;
    /**
     * Sweep of the gradient arc, in degrees as passed to drawArc.
     */
    private float arcRadian;
    /**
     * Canvas rotation for the arc; the start animator overwrites it with values from 90 to 450.
     */
    private float startRadian;

    /**
     * Sweep of the progress arc, from 0 to 360 as driven by the done animator.
     */
    private float doneRadian = 0;

    // strings
    private String textStr;
    private String textSecStr;

    // text bounds
    private Rect textBounds;
    private Rect textSecBounds;

    private RectF arcBounds;
    private ValueAnimator startAnimator, doneAnimator;
    /**
     * running gates all arc drawing; done gates the progress arc and blocks repeat finish() calls.
     */
    private boolean done, running;

    // defaults
    private static final int DEFAULT_PRO_DURATION = 4500, DEFAULT_DONE_DURATION = 2000;
    private static final float DEFAULT_ARC_RADIAN = 270, DEFAULT_START_RADIAN = 90;
    private static final int
            DEFAULT_BAR_WIDTH = 5,
            DEFAULT_CIRCULAR_RADIUS = 100, DEFAULT_TEXT_SIZE = 15,
            DEFAULT_TEXT_SEC_SIZE = 9, DEFAULT_SEC_TO_CENTER = 30,
            DEFAULT_ZERO = 0;
    private static final int
            DEFAULT_BAR_COLOR = Color.BLUE,
            DEFAULT_TEXT_COLOR = Color.YELLOW,
            DEFAULT_TEXT_SEC_COLOR = Color.GREEN;
    private static final int DEFAULT_CLICK_COLOR = Color.parseColor("#88feefd1");
    // touch state & position
    private int touchState = -1;
    private float touchX, touchY;
    private OnTouchedListener touchedListener;
    /**
     * Reused on each pressed draw to avoid allocating in onDraw.
     */
    private Path clipPath = new Path();

    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray is read and recycled inside initAttributes, so it must not be used after
        // that call.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        initAttributes(typedArray);
        initPaints();
    }

    private void initAttributes(@NonNull TypedArray typedArray) {
        barColor = typedArray.getColor(R.styleable.CircularProgressView_cpv_barColor, DEFAULT_BAR_COLOR);
        bgColor = typedArray.getColor(R.styleable.CircularProgressView_cpv_bgColor, Color.TRANSPARENT);
        clickColor = typedArray.getColor(R.styleable.CircularProgressView_cpv_clickColor, DEFAULT_CLICK_COLOR);
        textColor = typedArray.getColor(R.styleable.CircularProgressView_cpv_textColor, DEFAULT_TEXT_COLOR);
        textSecColor = typedArray.getColor(R.styleable.CircularProgressView_cpv_textSecColor, DEFAULT_TEXT_SEC_COLOR);
        // A default of zero means no shadow unless the attribute sets a colour.
        textShadowColor = typedArray.getColor(R.styleable.CircularProgressView_cpv_textShadowColor, DEFAULT_ZERO);

        proDuration = typedArray.getInteger(R.styleable.CircularProgressView_cpv_proDuration, DEFAULT_PRO_DURATION);
        doneDuration = typedArray.getInteger(R.styleable.CircularProgressView_cpv_doneDuration, DEFAULT_DONE_DURATION);

        textShadowRadius = typedArray.getDimensionPixelSize(R.styleable.CircularProgressView_cpv_textShadowRadius, DEFAULT_ZERO);
        textShadowDx = typedArray.getDimensionPixelSize(R.styleable.CircularProgressView_cpv_textShadowDx, DEFAULT_ZERO);
        textShadowDy = typedArray.getDimensionPixelSize(R.styleable.CircularProgressView_cpv_textShadowDy, DEFAULT_ZERO);
        radius = typedArray.getDimensionPixelSize(R.styleable.CircularProgressView_cpv_circularRadius, toPx(DEFAULT_CIRCULAR_RADIUS));
        barWidth = typedArray.getDimensionPixelSize(R.styleable.CircularProgressView_cpv_barWidth, toPx(DEFAULT_BAR_WIDTH));
        textSize = typedArray.getDimensionPixelSize(R.styleable.CircularProgressView_cpv_textSize, toPx(DEFAULT_TEXT_SIZE));
        textSecSize = typedArray.getDimensionPixelSize(R.styleable.CircularProgressView_cpv_textSecSize, toPx(DEFAULT_TEXT_SEC_SIZE));
        secToCenter = typedArray.getDimensionPixelSize(R.styleable.CircularProgressView_cpv_secToCenter, toPx(DEFAULT_SEC_TO_CENTER));

        arcRadian = typedArray.getFloat(R.styleable.CircularProgressView_cpv_arcRadian, DEFAULT_ARC_RADIAN);
        startRadian = typedArray.getFloat(R.styleable.CircularProgressView_cpv_startRadian, DEFAULT_START_RADIAN);
        textStr = typedArray.getString(R.styleable.CircularProgressView_cpv_textStr);
        textSecStr = typedArray.getString(R.styleable.CircularProgressView_cpv_textSecStr);
        typedArray.recycle();

        // Computed after all reads, because it depends on the final barWidth.
        halfBarWidth = barWidth * .5f;
    }

    private void initPaints() {
        // A hardware layer backs the clipping and shadow work done in onDraw.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        // center text
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        if (textShadowRadius > DEFAULT_ZERO && textShadowColor != DEFAULT_ZERO)
            textPaint.setShadowLayer(textShadowRadius, textShadowDx, textShadowDy, textShadowColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Runs after the text size is set, so the measured width is usable for horizontal
        // centring.
        updateTextBounds();

        // center sec-text
        textSecPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textSecPaint.setTextSize(textSecSize);
        textSecPaint.setColor(textSecColor);
        textSecPaint.setTextAlign(Paint.Align.LEFT);
        textSecPaint.setAntiAlias(true);
        updateTextSecBounds();

        // background
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        // touch layer
        touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchPaint.setColor(clickColor);
        touchPaint.setStyle(Paint.Style.FILL);
        touchPaint.setAntiAlias(true);

        // background bar
        barBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // No colour is set because the gradient shader supplies it.
        barBgPaint.setStrokeWidth(barWidth);
        barBgPaint.setStyle(Paint.Style.STROKE);
        barBgPaint.setAntiAlias(true);

        // progress bar
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeWidth(barWidth);
        progressPaint.setColor(barColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w_mode = MeasureSpec.getMode(widthMeasureSpec);
        int w_size = MeasureSpec.getSize(widthMeasureSpec);
        int h_mode = MeasureSpec.getMode(heightMeasureSpec);
        int h_size = MeasureSpec.getSize(heightMeasureSpec);
        float diameter = radius * 2.0f;
        float width = diameter;
        switch (w_mode) {
            case MeasureSpec.EXACTLY:
                width = w_size;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(diameter, w_size);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = diameter;
                break;
        }
        float height = diameter;
        switch (h_mode) {
            case MeasureSpec.EXACTLY:
                height = h_size;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(diameter, h_size);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = diameter;
                break;
        }

        // The smallest of the diameter, width and height keeps the view square. For example,
        // radius 100 with EXACTLY 300 by 180 gives size 180.
        float size = Math.min(diameter, Math.min(width, height));
        // Radius is reset from the measured size, so every later use (arc bounds, gradient centre,
        // touch test) follows it. Size never exceeds diameter, so radius can shrink on a later measure
        // but never grow back: radius 100px with an AT_MOST width of 150 gives size 150 and radius
        // 75.
        radius = .5f * size;
        setMeasuredDimension((int) size, (int) size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With radius 100 and barWidth 10, the bounds run from 5 to 195, so the stroke fits
        // exactly.
        arcBounds = new RectF(halfBarWidth, halfBarWidth, radius * 2 - halfBarWidth, radius * 2 - halfBarWidth);

        int[] colors = {Color.TRANSPARENT, barColor};
        // The colour goes from transparent at angle 0 to barColor at 360 around the centre;
        // because the canvas is rotated before drawing, the fade turns with the arc.
        SweepGradient sweepGradient = new SweepGradient(radius, radius, colors, null);
        barBgPaint.setShader(sweepGradient);

        // Clearing the animators makes the next start() or finish() build fresh ones; a running
        // start animation is replaced by a fresh one at once.
        boolean wasRunning = startAnimator != null && startAnimator.isRunning();
        cancelAnimator(startAnimator);
        startAnimator = null;
        doneAnimator = null;
        if (wasRunning) {
            startAnimator = getStartAni();
            startAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw anti-alias
        canvas.setDrawFilter(drawFilter);

        // background
        canvas.drawCircle(radius, radius, radius, bgPaint);

        // on touch
        if (touchState == 0) {
            // The highlight is drawn only while pressed and only if the stored down point is
            // inside the circle.
            if (isTouchInside(touchX, touchY)) {
                canvas.save();
                clipPath.reset();
                // Clipping with the just-reset empty path empties the clip; REVERSE_DIFFERENCE
                // with the circle then leaves the circle minus that empty region, which is the
                // whole disc.
                canvas.clipPath(clipPath);
                clipPath.addCircle(radius, radius, radius, Path.Direction.CCW);
                canvas.clipPath(clipPath, Region.Op.REVERSE_DIFFERENCE);
                // The radius of 1.5 times the view radius lets the highlight cover the whole disc
                // from any point inside it.
                canvas.drawCircle(touchX, touchY, radius * 1.5f, touchPaint);
                canvas.restore();
            }
        }

        // center text
        if (!TextUtils.isEmpty(textStr)) {
            // The baseline sits half a text size below the centre, less the descent. With radius
            // 100, size 40 and descent 10, the baseline is at 110.
            float textOffset = radius + textPaint.getTextSize() * 0.5f - textPaint.getFontMetrics().descent;
            // The x position is the centre minus half the width measured by updateTextBounds.
            canvas.drawText(textStr, radius - textBounds.width() * 0.5f, textOffset, textPaint);
        }

        // center sec-text
        if (!TextUtils.isEmpty(textSecStr)) {
            // Same centring as the main text, shifted down by secToCenter.
            float textSecOffset = secToCenter + radius + textSecPaint.getTextSize() * 0.5f - textSecPaint.getFontMetrics().descent;
            canvas.drawText(textSecStr, radius - textSecBounds.width() * 0.5f, textSecOffset, textSecPaint);
        }

        // line
        if (running && barColor != DEFAULT_ZERO) {
            canvas.save();
            // Rotating the canvas moves the gradient with the arc, so the animation needs no
            // change to arcBounds.
            canvas.rotate(startRadian, radius, radius);
            canvas.drawArc(arcBounds, 0, arcRadian, false, barBgPaint);
            if (done) {
                // The progress arc starts where the gradient arc ends. With the default 270, a 360
                // sweep wraps all the way round.
                canvas.drawArc(arcBounds, arcRadian, doneRadian, false, progressPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true consumes every event; moves are ignored, so the highlight stays at the
        // down point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchState = 0;
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                // The listener is told of the press only when it starts inside the circle.
                if (isTouchInside(touchX, touchY) && touchedListener != null) {
                    touchedListener.onTouched(this, touchState);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = 1;
                invalidate();
                // The inside test uses the release coordinates, not the stored down point.
                if (null != touchedListener && isTouchInside(event.getX(), event.getY())) {
                    touchedListener.onTouched(this, touchState);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the update listeners from invalidating a view that is no longer
        // attached.
        cancelAnimator(startAnimator);
        cancelAnimator(doneAnimator);
    }

    // settings
    public void setOnTouchedListener(OnTouchedListener listener) {
        touchedListener = listener;
    }

    public void setTextStr(@NonNull String text) {
        textStr = text;
        // The bounds are refreshed so that onDraw centres the new text.
        updateTextBounds();
        invalidate();
    }

    public void setTextSecStr(@NonNull String text) {
        textSecStr = text;
        updateTextSecBounds();
        invalidate();
    }

    public void setTextColor(@ColorInt int color) {
        textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSecColor(@ColorInt int color) {
        textSecColor = color;
        textSecPaint.setColor(color);
        invalidate();
    }

    // public actions
    public synchronized void start() {
        if (startAnimator == null) {
            startAnimator = getStartAni();
        }
        cancelAnimator(doneAnimator);
        cancelAnimator(startAnimator);
        done = false;
        running = true;
        startAnimator.start();
    }

    public synchronized void stop() {
        // Sets done so that a following finish() does nothing until start() is called again.
        done = true;
        running = false;
        cancelAnimator(startAnimator);
        cancelAnimator(doneAnimator);
        invalidate();
    }

    public synchronized void finish() {
        // Runs only once per start(). Cancelling the start animator freezes the arc at its current
        // rotation while the progress arc sweeps.
        if (!done) {
            done = true;
            cancelAnimator(startAnimator);
            if (doneAnimator == null) {
                doneAnimator = getDoneAni();
            }
            doneAnimator.start();
        }
    }

    public boolean isRunning() {
        return running;
    }

    // private actions
    private void updateTextBounds() {
        // A null string leaves the old bounds as they are; onDraw skips null or empty text, so
        // they are not read.
        if (textStr != null) {
            textBounds = new Rect();
            textPaint.getTextBounds(textStr, 0, textStr.length(), textBounds);
        }
    }

    private void updateTextSecBounds() {
        if (textSecStr != null) {
            textSecBounds = new Rect();
            textSecPaint.getTextBounds(textSecStr, 0, textSecStr.length(), textSecBounds);
        }
    }

    private ValueAnimator getStartAni() {
        // This runs from 0 to 1 each period and repeats forever at constant speed. It sets
        // startRadian to progress × 360 + 90, so 0.25 gives 180 and the configured start angle is
        // replaced.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(proDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                float progress = (float) va.getAnimatedValue();
                startRadian = progress * 360f + 90f;
                invalidate();
            }
        });
        return animator;
    }

    private ValueAnimator getDoneAni() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(doneDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                float progress = (float) va.getAnimatedValue();
                // Accelerate-decelerate easing grows the sweep from 0 to 360 over doneDuration.
                doneRadian = progress * 360f;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // After 250 ms the arc is hidden, unless start() has cleared done or the animator
                // has begun again.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (done && !animation.isStarted()) {
                            running = false;
                            invalidate();
                        }
                    }
                }, 250);
            }
        });
        return animator;
    }

    private boolean isTouchInside(float x, float y) {
        // Tests against the centre of the actual view bounds; points exactly on the rim count as
        // outside.
        float centerX = 0.5f * getWidth(), centerY = 0.5f * getHeight();
        float dx = x - centerX;
        float dy = y - centerY;
        return Math.sqrt(dx * dx + dy * dy) < radius;
    }

    // utils
    private int toPx(float dp) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5, which is 8.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void cancelAnimator(ValueAnimator animator) {
        // Both animators are created lazily and cleared in onSizeChanged, so either may be null
        // here.
        if (animator != null) animator.cancel();
    }
}
