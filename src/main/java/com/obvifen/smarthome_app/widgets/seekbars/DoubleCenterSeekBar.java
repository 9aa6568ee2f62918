/*
 * A two-thumb slider drawn symmetrically about its centre, where dragging either thumb moves both
 * mirror-wise and changes one progress value. Attributes are read and checked in the constructor,
 * and onMeasure then derives the geometry (pixelsPerUnit, thumbX, halfWidth, centerY) that onDraw,
 * moveThumbTo and setProgress all depend on. Touch events pass through moveThumbTo to update
 * progress and notify the listener with a TouchPhase. Because the geometry is only set during
 * measure, progress values set earlier are turned into pixel positions at the next measure.
 */
package com.obvifen.smarthome_app.widgets.seekbars;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obvifen.smarthome_app.R;

import java.util.IllegalFormatFlagsException;

/**
 * 可从中间向四周拉拽的双向SeekBar
 */
public class DoubleCenterSeekBar extends View {
    /**
     * Sizes are in dp and are converted with dpToPx before they are used as attribute fallbacks.
     */
    private static final float DEFAULT_STROKE_DP = 1f;
    private static final float DEFAULT_LENGTH_DP = 100f;
    private static final float DEFAULT_RADIUS_DP = 2f;
    private static final int DEFAULT_MIN = 0;
    private static final int DEFAULT_MAX = 100;
    private static final boolean ENABLED_BY_DEFAULT = true;
    private static final int DEFAULT_ACTIVE_COLOR = Color.parseColor("#ff00c7b3");
    /**
     * Zero alpha, so by default the outer segments are invisible unless an inactive colour is set.
     */
    private static final int DEFAULT_INACTIVE_COLOR = Color.parseColor("#00000000");
    private static final int DEFAULT_THUMB_COLOR = Color.parseColor("#ffffffff");
    private int strokeWidth;
    private int trackLength;
    private int thumbRadius;
    private int progress;
    private int minValue;
    private int maxValue;
    private int maxRange;
    private int minRange;
    private int activeColor;
    private int inactiveColor;
    private int thumbColor;
    private boolean touchable;
    private Paint inactivePaint;
    private Paint activePaint;
    private Paint thumbPaint;
    /**
     * X of the left thumb's centre; the right thumb is always drawn at 2 * halfWidth - thumbX.
     */
    private int thumbX;
    private int halfWidth;
    private int centerY;
    /**
     * Pixels per value unit, spread over half the track so that minValue..maxValue runs from the
     * left end to the centre.
     */
    private float pixelsPerUnit;
    private OnValueChangeListener valueChangeListener;

    /**
     * value change listener interface.
     * If you need to track value changes, just implements this interface.
     */
    public interface OnValueChangeListener {
        /**
         * onValueChanged the change of SeekBar value.
         * @param seekBar   current SeekBar.
         * @param state     current touch state.
         * @param value     current value selected.
         */
        void onValueChanged(DoubleCenterSeekBar seekBar, TouchPhase state, int value);
    }

    /**
     * states of touch phase.
     */
    public enum TouchPhase {
        STARTING, MOVING, ENDING
    }

    /**
     * Simple constructor to use when creating a DoubleCenterSeekBar view.
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    public DoubleCenterSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Perform inflation from XML.
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public DoubleCenterSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 1. get Attributes
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DoubleCenterSeekBar);
        // Attributes are read by styleable index, and each missing one falls back to its default.
        strokeWidth = ta.getDimensionPixelSize(0,
                dpToPx(DEFAULT_STROKE_DP));
        trackLength = ta.getDimensionPixelSize(1,
                dpToPx(DEFAULT_LENGTH_DP));
        thumbRadius = ta.getDimensionPixelSize(2,
                dpToPx(DEFAULT_RADIUS_DP));
        minValue = ta.getInt(4,
                DEFAULT_MIN);
        maxValue = ta.getInt(5,
                DEFAULT_MAX);
        minRange = ta.getInt(6,
                DEFAULT_MIN);
        maxRange = ta.getInt(7,
                DEFAULT_MAX);
        progress = ta.getInt(3,
                DEFAULT_MIN);
        touchable = ta.getBoolean(11,
                ENABLED_BY_DEFAULT);
        activeColor = ta.getColor(8,
                DEFAULT_ACTIVE_COLOR);
        inactiveColor = ta.getColor(9,
                DEFAULT_INACTIVE_COLOR);
        thumbColor = ta.getColor(10,
                DEFAULT_THUMB_COLOR);

        // Equal bounds would make the divisor in onMeasure zero, so they are rejected here.
        if (minValue == maxValue) {
            throw new IllegalFormatFlagsException("The maxValue can not equal to minValue ");
        }

        if (minRange == maxRange) {
            throw new IllegalFormatFlagsException("The maxRange can not equal to minRange ");
        }
        // The draggable range is clamped inside the value range; for example, min 0, max 100 and
        // range 10..150 becomes 10..100.
        minRange = Math.max(minValue, minRange);
        maxRange = Math.min(maxValue, maxRange);
        ta.recycle();

        initPaints();
    }


    private void initPaints() {
        // All three paints use FILL, and the line paints get their thickness from strokeWidth; the
        // thumb paint needs none because it only fills circles.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setAntiAlias(true);
        activePaint.setStrokeWidth(strokeWidth);
        activePaint.setColor(activeColor);
        activePaint.setStyle(Paint.Style.FILL);

        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setAntiAlias(true);
        inactivePaint.setStrokeWidth(strokeWidth);
        inactivePaint.setColor(inactiveColor);
        inactivePaint.setStyle(Paint.Style.FILL);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // The default size is the track plus one thumb diameter, so a thumb at either end fits
        // fully; for example, 200px track and 4px radius gives 208px.
        int minWidth = 2 * thumbRadius;
        int desired = 0;
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                desired = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                desired = Math.min(trackLength + minWidth, widthSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                desired = trackLength + minWidth;
        }
        // trackLength is overwritten with the width actually granted, so later measures and onDraw
        // use the fitted track.
        trackLength = desired - minWidth;

        // Example: a 200px track with values 0..100 gives 100 / 100 = 1.0 px per unit.
        pixelsPerUnit = trackLength * 0.5f / Math.abs(maxValue - minValue);

        // Continuing the example, progress 0 puts the left thumb at x 4 and its mirror at 204.
        thumbX = Math.round((progress - minValue) * pixelsPerUnit) + thumbRadius;
        // The height fits the thumb diameter or the stroke, whichever is larger.
        final int height = Math.max(minWidth, strokeWidth);

        halfWidth = Math.round(desired * 0.5f);
        centerY = Math.round(height * 0.5f);

        setMeasuredDimension(desired, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Active segment between the two thumbs, then inactive segments from each thumb to its own
        // end of the track.
        canvas.drawLine(thumbX, centerY, halfWidth * 2 - thumbX, centerY, activePaint);
        canvas.drawLine(thumbRadius, centerY, thumbX, centerY, inactivePaint);
        canvas.drawLine(halfWidth * 2 - thumbX, centerY, trackLength + thumbRadius, centerY, inactivePaint);
        if(thumbRadius > 0) {
            canvas.drawCircle(thumbX, centerY, thumbRadius, thumbPaint);
            canvas.drawCircle(halfWidth * 2 - thumbX, centerY, thumbRadius, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touchable, every event is consumed, so the view keeps the whole gesture.
        if (!touchable) {
            return false;
        }
        boolean consumed = true;
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                notifyTouch(x, TouchPhase.STARTING);
                break;
            case MotionEvent.ACTION_MOVE:
                notifyTouch(x, TouchPhase.MOVING);
                break;
            // ENDING reports the last progress without moving the thumb.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (valueChangeListener != null) {
                    valueChangeListener.onValueChanged(this, TouchPhase.ENDING, progress);
                }
                break;
        }
        return consumed;
    }

    private void notifyTouch(float x, TouchPhase state) {
        moveThumbTo(x);
        if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(this, state, progress);
        }
    }

    private void moveThumbTo(float x) {
        // Pixel limits of the allowed range on the left half; on the right half they are mirrored
        // around 2 * halfWidth.
        int xStart = thumbRadius + Math.round((minRange - minValue) * pixelsPerUnit);
        int xEnd = thumbRadius + Math.round((maxRange - minValue) * pixelsPerUnit);
        // Touches outside the range are ignored. Example: halfWidth 104, 1 px/unit, range 0..50
        // gives xEnd 54, so x = 80 (between 54 and 154) is dropped.
        if (x < xStart || x > 2 * halfWidth - xStart || (x > xEnd && x < 2 * halfWidth - xEnd)) {
            return;
        }
        // Right-half touches are mirrored to the left before conversion. Example: x = 150 gives
        // 208 - 150 - 4 = 54, so progress is 54 and thumbX is 58.
        int unit = Math.round((x >= halfWidth ? 2 * halfWidth - x - thumbRadius : x - thumbRadius) / pixelsPerUnit);
        thumbX = thumbRadius + Math.round(unit * pixelsPerUnit);
        progress = unit + minValue;
        invalidate();
    }

    /**
     * Register a callback to be invoked when this SeekBar changes value.
     */
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    /**
     * Return current value selected.
     * @return selected value
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Set progress show in SeekBar
     * @param progress the progress that you want to show
     */
    public void setProgress(int progress) {
        // Values outside minRange..maxRange are silently ignored.
        if (progress < minRange || progress > maxRange) {
            return;
        }

        if (this.progress != progress) {
            this.progress = progress;
            // Before the first measure pixelsPerUnit is 0, so thumbX is just thumbRadius;
            // onMeasure recomputes it from progress.
            thumbX = Math.round((progress - minValue) * pixelsPerUnit) + thumbRadius;
            postInvalidate();
        }
    }

    public boolean isTouchable() {
        return touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        return new SeekBarState(parcelable, strokeWidth, trackLength, thumbRadius, progress,
                minValue, maxValue, minRange, maxRange, touchable, activeColor, inactiveColor,
                thumbColor);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // The cast requires the Parcelable to be the SeekBarState written by onSaveInstanceState,
        // whose super state is handed on last.
        SeekBarState state = (SeekBarState) parcelable;
        strokeWidth = state.getStrokeWidth();
        trackLength = state.getTrackLength();
        thumbRadius = state.getThumbRadius();
        progress = state.getProgress();
        minValue = state.getMinValue();
        maxValue = state.getMaxValue();
        minRange = state.getMinRange();
        maxRange = state.getMaxRange();
        touchable = state.isTouchable();
        activeColor = state.getActiveColor();
        inactiveColor = state.getInactiveColor();
        thumbColor = state.getThumbColor();
        postInvalidate();
        super.onRestoreInstanceState(((SeekBarState) parcelable).getSuperState());
    }


    private int dpToPx(float dpValue) {
        // Uses the system display density; for example, 100dp at density 2.0 is 200px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }
}
