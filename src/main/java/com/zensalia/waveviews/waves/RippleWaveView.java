/*
 * Draws a round ripple: filled or outlined circles that grow from minRadius toward maxRadius and
 * fade as they grow, over a centred image and, while idle, a hint text below centre. start and
 * stop toggle running and notify the ripple listener; while running, a runnable reposts itself
 * every circleSpeed ms to add a circle. onDraw drops circles older than duration and redraws every
 * 16 ms while any remain. With touch filtering on, a press inside the minRadius circle starts the
 * ripple after 100 ms, and moving outside, lifting or a cancel stops it.
 */
package com.zensalia.waveviews.waves;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.obvifen.smarthome_app.R;

import listeners.RippleListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("DrawAllocation")
public class RippleWaveView extends View {

    private static final String TAG = RippleWaveView.class.getSimpleName();

    private static final int DEFAULT_CIRCLE_NUM = 3;
    private static final int DEFAULT_CIRCLE_SPEED = 500;
    /**
     * Largest circle radius as a share of half the view's smaller side.
     */
    private static final float DEFAULT_MAX_RADIUS_RATE = 0.85f;
    private static final int DEFAULT_CIRCLE_COLOR = Color.parseColor("#FF99CC00");
    private static final int DEFAULT_MIN_RADIUS_DP = 5;

    private RippleListener rippleListener;

    private Interpolator interpolator;
    private List<WaveCircle> circles;

    private Paint circlePaint;
    private Paint bitmapPaint;
    private Bitmap normalBitmap;
    private Bitmap runningBitmap;

    /**
     * Lifetime of one circle in ms, set to circleNum * circleSpeed.
     */
    private long duration;
    private long lastSpawnTime;
    private boolean running = false;

    private float circleWidth;
    private float minRadius;
    private float maxRadius;
    private int circleColor;
    private int circleSpeed;
    private float maxRadiusRate;

    private String hint;
    private float hintSize;
    private int hintColor;
    private int hintGap;
    private Rect hintBounds;
    private Paint hintPaint;

    /**
     * False by default, so touches go through normal View dispatch until setFilterTouch(true) is
     * called.
     */
    private boolean filterTouch;

    public RippleWaveView(Context context) {
        this(context, null);
    }

    public RippleWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleWaveView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        interpolator = new LinearInterpolator();
        circles = new ArrayList<>();

        Resources res = context.getResources();
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.RippleWaveView, defStyle, 0);

        circleWidth = array.getDimensionPixelSize(R.styleable.RippleWaveView_rwv_circleWith, dpToPx(1f));
        circleColor = array.getColor(R.styleable.RippleWaveView_rwv_circleColor, DEFAULT_CIRCLE_COLOR);
        int circleNum = array.getInt(R.styleable.RippleWaveView_rwv_circleNum, DEFAULT_CIRCLE_NUM);
        circleSpeed = array.getInt(R.styleable.RippleWaveView_rwv_circleSpeed, DEFAULT_CIRCLE_SPEED);

        // Example with defaults: 3 * 500 gives 1500 ms, so about three circles overlap.
        duration = circleNum * circleSpeed;

        boolean fillable = array.getBoolean(R.styleable.RippleWaveView_rwv_fillable, false);

        hint = array.getString(R.styleable.RippleWaveView_rwv_Hint);
        hintColor = array.getColor(R.styleable.RippleWaveView_rwv_HintColor, 0xFF000000);
        hintGap = array.getDimensionPixelSize(R.styleable.RippleWaveView_rwv_HintGap, 0);
        hintSize = array.getDimensionPixelSize(R.styleable.RippleWaveView_rwv_HintSize, dpToPx(12f));

        minRadius = array.getDimensionPixelSize(R.styleable.RippleWaveView_rwv_minRadius,
                dpToPx(DEFAULT_MIN_RADIUS_DP));
        maxRadiusRate = array.getFloat(R.styleable.RippleWaveView_rwv_maxRadiusRate,
                DEFAULT_MAX_RADIUS_RATE);

        // Clamped to 0..1 so the circles never exceed half the smaller side.
        if (maxRadiusRate > 1) {
            maxRadiusRate = 1f;
        } else if (maxRadiusRate < 0) {
            maxRadiusRate = 0f;
        }

        int normalRes = array.getResourceId(R.styleable.RippleWaveView_rwv_normalDraw, 0);
        if (normalRes != 0) {
            normalBitmap = BitmapFactory.decodeResource(res, normalRes);
        }

        int runningRes = array.getResourceId(R.styleable.RippleWaveView_rwv_runningDraw, 0);
        if (runningRes != 0) {
            runningBitmap = BitmapFactory.decodeResource(res, runningRes);
        }

        // Circles start no smaller than the running image, and the touch circle in isInside covers
        // it. Example: an 80 x 60 image raises minRadius to at least 30 px.
        if (runningBitmap != null) {
            minRadius = Math.max(minRadius, Math.min(runningBitmap.getHeight() * 0.5f,
                    runningBitmap.getWidth() * 0.5f));
        }

        array.recycle();
        initPaints(fillable);
    }

    private void initPaints(boolean fillable) {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);

        // In fill mode the circles are solid discs, so the stroke width is left unset.
        if (!fillable) {
            circlePaint.setStrokeWidth(circleWidth);
        }

        circlePaint.setStyle(fillable ? Paint.Style.FILL : Paint.Style.STROKE);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setAntiAlias(true);

        // Paint and bounds exist only when a hint is set; onDraw uses hintPaint being non-null as
        // the signal to draw it.
        if (!TextUtils.isEmpty(hint)) {
            hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            hintPaint.setAntiAlias(true);
            hintPaint.setColor(hintColor);
            hintPaint.setTextSize(hintSize);
            hintPaint.setTextAlign(Paint.Align.LEFT);
            hintBounds = new Rect();
            hintPaint.getTextBounds(hint, 0, hint.length(), hintBounds);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: a 300 x 200 view at rate 0.85 gives maxRadius 200 * 0.85 * 0.5 = 85 px.
        maxRadius = Math.min(w, h) * maxRadiusRate * 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() * 0.5f;
        float y = getHeight() * 0.5f;

        Iterator<WaveCircle> iterator = circles.iterator();
        while (iterator.hasNext()) {
            WaveCircle circle = iterator.next();
            float radius = circle.computeRadius();
            // Circles older than duration are removed through the iterator instead of drawn.
            if (System.currentTimeMillis() - circle.spawnTime < duration) {
                circlePaint.setAlpha(circle.computeAlpha());
                canvas.drawCircle(x, y, radius, circlePaint);
            } else {
                iterator.remove();
            }
        }

        // The running image shows only while running; the idle image and the hint show only while
        // not running.
        if (running && runningBitmap != null) {
            canvas.drawBitmap(runningBitmap, x - runningBitmap.getWidth() * 0.5f,
                    y - runningBitmap.getHeight() * 0.5f, bitmapPaint);
        }

        if (!running) {
            if (normalBitmap != null) {
                canvas.drawBitmap(normalBitmap, x - normalBitmap.getWidth() * 0.5f,
                        y - normalBitmap.getHeight() * 0.5f, bitmapPaint);
            }

            if (hintPaint != null) {
                // Centres the text vertically on a line hintGap below the middle. Example: gap 40,
                // size 24, descent 6 puts the baseline 46 px below centre.
                y = y + hintGap + hintPaint.getTextSize() * 0.5f - hintPaint.getFontMetrics().descent;
                canvas.drawText(hint, x - hintBounds.width() * 0.5f, y , hintPaint);
            }
        }

        // Keeps redrawing only while circles exist; stop empties the list, which ends the loop.
        if (circles.size() > 0) {
            postInvalidateDelayed(16L);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!filterTouch) {
            return super.dispatchTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The 100 ms delay lets a quick release or move-out cancel the start before any
                // ripple appears.
                if (isInside(event.getX(), event.getY()))
                    postDelayed(startRunnable, 100);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isInside(event.getX(), event.getY())) {
                    getHandler().removeCallbacks(startRunnable);
                    stop();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel both drop a pending start and stop a running ripple.
                getHandler().removeCallbacks(startRunnable);
                stop();
                break;
        }

        // Returns true for every event so the whole gesture stays with this view; super is not
        // called, so onTouchEvent does not run.
        return true;
    }

    public void setFilterTouch(boolean filter) {
        filterTouch = filter;
    }

    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    public void start() {
        if (running) {
            return;
        }
        running = true;
        circles.clear();
        // The first circle is added at once; rippleStart is called afterwards, and only on a real
        // start.
        spawnRunnable.run();
        if (rippleListener != null) {
            rippleListener.rippleStart(this);
        }
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        circles.clear();
        invalidate();
        // rippleEnd is called only when the ripple was running, so a short tap produces neither
        // callback.
        if (rippleListener != null) {
            rippleListener.rippleEnd(this);
        }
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

    public void setRippleListener(@Nullable RippleListener listener) {
        rippleListener = listener;
    }

    public boolean getRunning() {
        return running;
    }

    private boolean isInside(float x, float y) {
        float cx = getWidth() * 0.5f;
        float cy = getHeight() * 0.5f;
        float dx = x - cx;
        float dy = y - cy;
        // Euclidean distance from the view centre, strictly under minRadius.
        return Math.sqrt(dx * dx + dy * dy) < minRadius;
    }

    private void spawnCircle() {
        long now = System.currentTimeMillis();
        // stop leaves a pending spawnRunnable posted, so this interval check keeps spawns at least
        // circleSpeed ms apart when start follows stop quickly.
        boolean spawn = now - lastSpawnTime >= circleSpeed;
        if (spawn) {
            WaveCircle circle = new WaveCircle();
            circles.add(circle);
            invalidate();
            lastSpawnTime = now;
        }
    }

    private class WaveCircle {
        private long spawnTime;

        WaveCircle() {
            spawnTime = System.currentTimeMillis();
        }

        int computeAlpha() {
            // Share of growth completed, mapped to fading opacity: 0 gives 255, halfway gives 127.
            float fraction = ((computeRadius() - minRadius) / (maxRadius - minRadius));
            return (int) (255 - interpolator.getInterpolation(fraction) * 255);
        }

        float computeRadius() {
            // Example: 500 ms into a 1500 ms lifetime, delta is one third, so with minRadius 10
            // and maxRadius 85 the radius is 35.
            float delta = 1.0f * (System.currentTimeMillis() - spawnTime) / duration;
            return minRadius + interpolator.getInterpolation(delta) * (maxRadius - minRadius);
        }
    }

    private int dpToPx(float dp) {
        // Uses the system display density and rounds to the nearest pixel.
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
