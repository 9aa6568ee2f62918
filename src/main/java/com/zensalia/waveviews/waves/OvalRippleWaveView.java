/*
 * Draws a pill-shaped control: a filled bar with round ends, an outline around it, optional
 * centred text and, while running, outlines of the same shape that grow and fade. Holding a press
 * inside the pill for 500 ms starts the animation, and lifting, moving outside or a cancel stops
 * it; each of these steps is reported to the touch listener. While running, a runnable reposts
 * itself every circleSpeed ms to add a ring, and onDraw drops rings older than duration and
 * redraws every 16 ms while any remain. onMeasure sets minLength before onSizeChanged builds the
 * rectangles that onDraw uses.
 */
package com.zensalia.waveviews.waves;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.obvifen.smarthome_app.R;

import listeners.OnTouchedListener;

import java.util.Iterator;
import java.util.LinkedList;

public class OvalRippleWaveView extends View {

    private OnTouchedListener touchedListener;

    /**
     * Shared by radius and alpha; being linear, both change in step with a ring's age.
     */
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Live rings, oldest first: spawnCircle appends, onDraw removes expired ones, and start and
     * stop clear the list.
     */
    private LinkedList<OvalWaveCircle> circles = new LinkedList<>();

    private boolean running = false;
    /**
     * Starts at 0, so the first spawn after construction always passes the interval check in
     * spawnCircle.
     */
    private long lastSpawnTime;

    private float maxRadius;
    private float minRadius;
    private float minLength; // gap
    private float configuredLength; // gap from attributes
    private int circleSpeed; // spawn interval
    /**
     * Lifetime of one ring in ms, so about circleNum rings are visible at once.
     */
    private long duration; // max duration
    private int circleColor;
    private int centerBgColor;
    private int textColor;
    private float circleWidth;
    private float textSize;
    private String text;

    private Paint centerPaint;
    private Paint circlePaint;
    private Paint textPaint;

    /**
     * Set in onSizeChanged from the measured minLength and minRadius; onDraw reads them for the
     * base pill and its outline.
     */
    private float centerX, centerY;
    private RectF leftArc;
    private RectF rightArc;
    private RectF centerBar;

    /**
     * When false, events take the default View dispatch and none of the listener or long-press
     * logic below runs.
     */
    private boolean filterTouchable = true;
    /**
     * True only after longPressRunnable has fired; reset on every ACTION_DOWN.
     */
    private boolean longPressed;
    private boolean longPressable = true;

    public OvalRippleWaveView(Context context) {
        this(context, null);
    }

    public OvalRippleWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalRippleWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OvalRippleWaveView,
                defStyleAttr, 0);
        loadAttributes(array);
        initPaints();

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void loadAttributes(TypedArray array) {
        circleColor = array.getColor(R.styleable.OvalRippleWaveView_orwv_circleColor, 0xFF00FF00);
        centerBgColor = array.getColor(R.styleable.OvalRippleWaveView_orwv_centerBgColor, 0xFF00FF00);
        textColor = array.getColor(R.styleable.OvalRippleWaveView_orwv_textColor, 0xFFFFFFFF);
        text = array.getString(R.styleable.OvalRippleWaveView_orwv_text);
        int circleNum = array.getInt(R.styleable.OvalRippleWaveView_orwv_circleNum, 3);
        circleSpeed = array.getInt(R.styleable.OvalRippleWaveView_orwv_circleSpeed, 500);
        // Example with the defaults: 3 rings * 500 ms gives a 1500 ms lifetime per ring.
        duration = circleNum * circleSpeed;
        textSize = array.getDimensionPixelSize(R.styleable.OvalRippleWaveView_orwv_textSize, dpToPx(11.0f));
        circleWidth = array.getDimensionPixelSize(R.styleable.OvalRippleWaveView_orwv_circleWith, dpToPx(1.0f));
        minRadius = array.getDimensionPixelSize(R.styleable.OvalRippleWaveView_orwv_minRadius, dpToPx(10f));
        maxRadius = array.getDimensionPixelSize(R.styleable.OvalRippleWaveView_orwv_maxRadius, dpToPx(13.0f));
        minLength = array.getDimensionPixelSize(R.styleable.OvalRippleWaveView_orwv_minLength, dpToPx(30.0f));
        // Kept apart because onMeasure overwrites minLength; the preferred width is always
        // computed from this attribute value.
        configuredLength = minLength;
        array.recycle();
    }

    private void initPaints() {
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);
        // With round caps and a stroke of 2 * minRadius, the single line drawn in onDraw becomes a
        // filled pill of height 2 * minRadius whose caps extend minRadius past each end.
        centerPaint.setStrokeWidth(minRadius * 2);
        centerPaint.setStrokeCap(Paint.Cap.ROUND);
        centerPaint.setColor(centerBgColor);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(circleWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(circleColor);


        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Room for the largest ring plus its stroke. Example at density 2 with defaults: maxRadius
        // 26, circleWidth 2, so border is 54, preferred width 54 + 60 = 114 and height 54.
        float border = maxRadius * 2 + circleWidth;

        float width = border + configuredLength;
        // Height ignores the height spec and is always the border.
        float height = border;

        if (widthMode == MeasureSpec.EXACTLY) {
            // 任意
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // 自适应
            width = Math.min(width, widthSize);
        }

        // Overwrites the attribute value so the straight part takes all the width left after the
        // two end caps. Later measure passes start from the attribute value, and the rings and the
        // hit area all use this one.
        minLength = Math.max(0f, width - border);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w * 0.5f;
        centerY = h * 0.5f;

        // Outline rectangles at the resting radius; the rings get their own rectangles each frame.
        RectF[] rect = computeRects(minLength, minRadius);
        leftArc = rect[0];
        rightArc = rect[1];
        centerBar = rect[2];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<OvalWaveCircle> iterator = circles.iterator();
        while (iterator.hasNext()) {
            OvalWaveCircle circle = iterator.next();
            // A ring is drawn while younger than duration; otherwise it is removed through the
            // iterator, which is safe while looping.
            if (System.currentTimeMillis() - circle.spawnTime < duration) {
                RectF[] circleRects = computeRects(minLength, circle.computeRadius());
                circlePaint.setAlpha(circle.computeAlpha());
                drawRing(canvas, circlePaint, circleRects[0], circleRects[1], circleRects[2]);
            } else {
                iterator.remove();
            }
        }

        // Order matters: fill first, then the full-opacity outline over it, then the text on top.
        canvas.drawLine(centerBar.left, centerY, centerBar.right, centerY, centerPaint);

        circlePaint.setAlpha(255);
        drawRing(canvas, circlePaint, leftArc, rightArc, centerBar);
        drawCenterText(canvas);

        // Keeps redrawing only while rings exist; once stop empties the list, the next frame ends
        // the loop.
        if (circles.size() > 0) {
            postInvalidateDelayed(16L);
        }
    }

    private void drawRing(Canvas canvas, Paint paint,
                          RectF leftArc, RectF rightArc, RectF centerBar) {
        // Left arc sweeps from 90 to 270 degrees (the left half), the two lines join the arcs' top
        // and bottom, and the right arc sweeps -90 to 90 degrees.
        canvas.drawArc(leftArc, 90, 180, false, paint);
        canvas.drawLine(centerBar.left, centerBar.top, centerBar.right, centerBar.top, paint);
        canvas.drawLine(centerBar.left, centerBar.bottom,
                centerBar.right, centerBar.bottom, paint);
        canvas.drawArc(rightArc, -90, 180, false, paint);
    }

    private void drawCenterText(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            // Approximate vertical centring: baseline is half the text size below centre, raised
            // by the descent. Example: size 22 and descent 5 give a baseline 6 px below centerY.
            float y = centerY + textPaint.getTextSize() * 0.5f - textPaint.getFontMetrics().descent;
            canvas.drawText(text, centerX - bounds.width() * 0.5f, y, textPaint);
        }
    }

    private RectF[] computeRects(float minLength, float radius) {
        // Adding half the stroke puts the stroke's inner edge at radius, so rings grow outward
        // from the filled pill. Example: minLength 60, radius 20, stroke 2 gives adjustRadius 21,
        // and the left arc square spans centerX - 51 to centerX - 9, centred on the bar's left
        // end.
        float adjustRadius = radius + circleWidth * 0.5f;
        float lengthHalf = minLength * 0.5f;
        float gapHalf = lengthHalf + adjustRadius;
        float minHalf = lengthHalf - adjustRadius;
        RectF leftArc = new RectF(centerX - gapHalf, centerY - adjustRadius,
                centerX - minHalf, centerY + adjustRadius);
        RectF rightArc = new RectF(centerX + minHalf, centerY - adjustRadius,
                centerX + gapHalf, centerY + adjustRadius);
        RectF centerLine = new RectF(centerX - lengthHalf, centerY - adjustRadius,
                centerX + lengthHalf, centerY + adjustRadius);
        return new RectF[]{leftArc, rightArc , centerLine};
    }

    private boolean isTouchInside(float x, float y) {
        // Hit area is the pill's bounding rectangle, corners included, with strict bounds.
        // Example: minLength 60 and minRadius 20 accept x within 50 and y within 20 of the centre.
        float gapHalf = minLength * 0.5f + minRadius;
        return x > (centerX - gapHalf) && x < (centerX + gapHalf)
                && y > (centerY - minRadius) && y < (centerY + minRadius);
    }

    private int dpToPx(float dp) {
        // Uses the system display density and rounds to the nearest pixel.
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public String getTextStr() {
        return text;
    }

    /**
     * A null or empty value hides the text, because drawCenterText checks with TextUtils.isEmpty.
     */
    public void setTextStr(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColorRes(@ColorRes int color) {
        setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setTextColor(@ColorInt int color) {
        textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public boolean getRunning() {
        return running;
    }

    public boolean getLongPressed() {
        return longPressed;
    }
    public void setLongPressable(boolean longPressable) {
        this.longPressable = longPressable;
    }

    public void setFilterTouchable(boolean filterTouchable) {
        this.filterTouchable = filterTouchable;
    }

    public void setColorsRes(@ColorRes int circleColor, @ColorRes int centerBgColor) {
        setColors(ContextCompat.getColor(getContext(), circleColor),
                ContextCompat.getColor(getContext(), centerBgColor));
    }

    public void setColors(@ColorInt int circleColor, @ColorInt int centerBgColor) {
        this.circleColor = circleColor;
        this.centerBgColor = centerBgColor;
        centerPaint.setColor(centerBgColor);
        circlePaint.setColor(circleColor);
        invalidate();
    }

    public void setTouchedListener(OnTouchedListener l) {
        touchedListener = l;
    }

    // Listener states: 0 down, 1 up, 2 long press, 3 moved out or cancelled
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!filterTouchable) {
            return super.dispatchTouchEvent(event);
        }

        // ACTION_DOWN reports state 0 even outside the pill, but only schedules the long press
        // when the press is inside.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                if (touchedListener != null)
                    touchedListener.onTouched(this, 0);
                if (longPressable && isTouchInside(event.getX(), event.getY())) {
                    postDelayed(longPressRunnable, 500);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchedListener != null)
                    touchedListener.onTouched(this, 1);
                getHandler().removeCallbacks(longPressRunnable);
                // stop does nothing if the animation never started, so a short tap only reports
                // states 0 and 1.
                stop();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isTouchInside(event.getX(), event.getY())) {
                    if (touchedListener != null)
                        touchedListener.onTouched(this, 3);
                    getHandler().removeCallbacks(longPressRunnable);
                    stop();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchedListener != null)
                    touchedListener.onTouched(this, 3);
                getHandler().removeCallbacks(longPressRunnable);
                stop();
                break;
        }

        // Consuming every event keeps the gesture coming to this view; super is not called here,
        // so onTouchEvent and click handling never run.
        return true;
    }

    /**
     * Runs 500 ms after an inside press unless up, move-out or cancel removed it first; it then
     * reports state 2 and starts the rings.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (touchedListener != null)
                touchedListener.onTouched(OvalRippleWaveView.this, 2);
            start();
        }
    };

    public void start() {
        if (running) {
            return;
        }
        running = true;
        circles.clear();
        // Running the spawn step directly adds the first ring at once instead of after circleSpeed
        // ms.
        spawnRunnable.run();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // Clearing the rings and invalidating leaves only the base pill; the pending spawn
        // runnable stops reposting on its next run because running is false.
        circles.clear();
        invalidate();
    }

    private Runnable spawnRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                spawnCircle();
                postDelayed(spawnRunnable, circleSpeed);
            }
        }
    };

    private void spawnCircle() {
        long now = System.currentTimeMillis();
        // stop leaves a pending spawnRunnable posted, so a quick stop and start can leave two
        // chains running; this check keeps spawns at least circleSpeed ms apart.
        boolean spawn = now - lastSpawnTime >= circleSpeed;
        if (spawn) {
            OvalWaveCircle circle = new OvalWaveCircle();
            circles.add(circle);
            invalidate();
            lastSpawnTime = now;
        }
    }

    /**
     * Holds only its spawn time; radius and alpha are derived from its age on each frame.
     */
    private class OvalWaveCircle {
        private long spawnTime;

        OvalWaveCircle() {
            spawnTime = System.currentTimeMillis();
        }

        int computeAlpha() {
            // Fraction of growth completed, turned into fading opacity. Example: halfway through,
            // fraction 0.5 gives alpha 127.
            float fraction = ((computeRadius() - minRadius) / (maxRadius - minRadius));
            return (int) (255 - interpolator.getInterpolation(fraction) * 255);
        }

        float computeRadius() {
            // Age as a share of duration. Example at density 2 with defaults: 750 / 1500 = 0.5
            // gives radius 20 + 0.5 * 6 = 23 px.
            float delta = 1.0f * (System.currentTimeMillis() - spawnTime) / duration;
            return minRadius + interpolator.getInterpolation(delta) * (maxRadius - minRadius);
        }
    }
}
