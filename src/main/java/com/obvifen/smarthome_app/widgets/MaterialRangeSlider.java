/*
 * Draws a line with two round thumbs that the user drags to pick a sub-range of [min, max]. Values
 * map linearly to x positions inset by the pressed radius at both ends, and xToValue inverts that
 * mapping for touches. A touch-down picks a thumb, each move sets its value through setSelectedMin
 * or setSelectedMax, whose clamps keep selectedMin <= selectedMax, and up or cancel releases it.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块区间选择条：两个滑块在 [min, max] 上选出 selectedMin..selectedMax，
 * 区间内外的线用不同颜色。
 */
public class MaterialRangeSlider extends View {

    public interface RangeSliderListener {
        /** x 为滑块中心的横坐标 */
        void onMinChanged(int x, int selectedMin);

        void onMaxChanged(int x, int selectedMax);

        void onMinThumbPressed(boolean pressed);

        void onMaxThumbPressed(boolean pressed);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int targetColor;
    private int insideRangeColor;
    private int outsideRangeColor;
    private float unpressedRadius;
    private float pressedRadius;
    private float insideRangeLineStrokeWidth;
    private float outsideRangeLineStrokeWidth;
    private int min = 0;
    private int max = 100;
    private int selectedMin = 0;
    private int selectedMax = 100;
    /** 正在拖动的滑块：-1 无，0 最小值，1 最大值 */
    private int dragging = -1;
    private RangeSliderListener listener;

    public MaterialRangeSlider(Context context) {
        this(context, null);
    }

    /**
     * Sizes are in dp times density, so at density 3 the thumb radius is 18 px unpressed and 27 px
     * pressed.
     */
    public MaterialRangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        unpressedRadius = 6 * density;
        pressedRadius = 9 * density;
        insideRangeLineStrokeWidth = 4 * density;
        outsideRangeLineStrokeWidth = 2 * density;
    }

    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
    }

    public void setInsideRangeColor(int insideRangeColor) {
        this.insideRangeColor = insideRangeColor;
    }

    public void setOutsideRangeColor(int outsideRangeColor) {
        this.outsideRangeColor = outsideRangeColor;
    }

    public void setUnpressedRadius(float unpressedRadius) {
        this.unpressedRadius = unpressedRadius;
    }

    public void setPressedRadius(float pressedRadius) {
        this.pressedRadius = pressedRadius;
    }

    public void setInsideRangeLineStrokeWidth(float width) {
        this.insideRangeLineStrokeWidth = width;
    }

    public void setOutsideRangeLineStrokeWidth(float width) {
        this.outsideRangeLineStrokeWidth = width;
    }

    /** 样式设定后重绘 */
    public void applyStyle() {
        requestLayout();
        invalidate();
    }

    public void setRangeSliderListener(RangeSliderListener listener) {
        this.listener = listener;
    }

    /**
     * Re-clamps the selection, min first: with 20..80 selected, setRange(0, 50) keeps 20 and makes
     * selectedMax min(50, max(80, 20)) = 50.
     */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        setSelectedMin(selectedMin);
        setSelectedMax(selectedMax);
    }

    /**
     * The parameter shadows the field, so the new min is passed with the current max.
     */
    public void setMin(int min) {
        setRange(min, max);
    }

    public void setMax(int max) {
        setRange(min, max);
    }

    public int getSelectedMin() {
        return selectedMin;
    }

    public int getSelectedMax() {
        return selectedMax;
    }

    /**
     * Clamping to [min, selectedMax] stops the min thumb at the max thumb; the listener hears
     * every call, even an unchanged value.
     */
    public void setSelectedMin(int value) {
        selectedMin = Math.max(min, Math.min(value, selectedMax));
        if (listener != null) {
            listener.onMinChanged((int) valueToX(selectedMin), selectedMin);
        }
        invalidate();
    }

    public void setSelectedMax(int value) {
        selectedMax = Math.min(max, Math.max(value, selectedMin));
        if (listener != null) {
            listener.onMaxChanged((int) valueToX(selectedMax), selectedMax);
        }
        invalidate();
    }

    /**
     * Inset by the pressed radius so an enlarged thumb at either end still fits.
     */
    private float lineStart() {
        return getPaddingLeft() + pressedRadius;
    }

    private float lineLength() {
        return getWidth() - getPaddingRight() - pressedRadius - lineStart();
    }

    /** 数值到横坐标：min 在线起点，max 在线终点 */
    public float valueToX(int value) {
        // Equal bounds would divide by zero, so every value sits at the line start.
        if (max == min) {
            return lineStart();
        }
        // Width 300, no padding, pressedRadius 27: the line starts at 27 and is 246 px long, so 50
        // in 0..100 maps to 27 + 123 = 150.
        return lineStart() + lineLength() * (value - min) / (max - min);
    }

    /** 横坐标到数值，取最近的整数并限制在 [min, max] */
    public int xToValue(float x) {
        // Before layout the length is not positive, so min is returned instead of dividing by it.
        if (lineLength() <= 0) {
            return min;
        }
        // Rounded inverse: x = 150 in the example above gives round(0.5 * 100) = 50; touches past
        // either end are clamped.
        int value = min + Math.round((x - lineStart()) / lineLength() * (max - min));
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the pressed thumb's diameter plus vertical padding.
        int height = resolveSize((int) (pressedRadius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Thumb x positions depend on the width, so the listener is told them again after a
        // resize.
        if (listener != null) {
            listener.onMinChanged((int) valueToX(selectedMin), selectedMin);
            listener.onMaxChanged((int) valueToX(selectedMax), selectedMax);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        // Thin outer segments first, then the thicker inside segment, then both thumbs on top.
        paint.setColor(outsideRangeColor);
        paint.setStrokeWidth(outsideRangeLineStrokeWidth);
        canvas.drawLine(lineStart(), cy, minX, cy, paint);
        canvas.drawLine(maxX, cy, lineStart() + lineLength(), cy, paint);
        paint.setColor(insideRangeColor);
        paint.setStrokeWidth(insideRangeLineStrokeWidth);
        canvas.drawLine(minX, cy, maxX, cy, paint);
        paint.setColor(targetColor);
        canvas.drawCircle(minX, cy, dragging == 0 ? pressedRadius : unpressedRadius, paint);
        canvas.drawCircle(maxX, cy, dragging == 1 ? pressedRadius : unpressedRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 取离触点较近的滑块；重合时向右拖动最大值，向左拖动最小值由下一次移动决定
                dragging = Math.abs(x - valueToX(selectedMin)) < Math.abs(x - valueToX(selectedMax)) ? 0 : 1;
                // Coincident thumbs tie on distance and would always give the max thumb, so the
                // touch side decides.
                if (selectedMin == selectedMax) {
                    dragging = x < valueToX(selectedMin) ? 0 : 1;
                }
                if (listener != null) {
                    if (dragging == 0) {
                        listener.onMinThumbPressed(true);
                    } else {
                        listener.onMaxThumbPressed(true);
                    }
                }
                // Keeps the parent from taking the gesture while a thumb is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // While the thumbs coincide, moving below the shared value switches to the min
                // thumb and above it to the max thumb; both press states are reported on a switch.
                if (dragging != -1 && selectedMin == selectedMax) {
                    int side = xToValue(x) < selectedMin ? 0 : xToValue(x) > selectedMax ? 1 : dragging;
                    if (side != dragging && listener != null) {
                        listener.onMinThumbPressed(side == 0);
                        listener.onMaxThumbPressed(side == 1);
                    }
                    dragging = side;
                }
                if (dragging == 0) {
                    setSelectedMin(xToValue(x));
                } else if (dragging == 1) {
                    setSelectedMax(xToValue(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    if (dragging == 0) {
                        listener.onMinThumbPressed(false);
                    } else if (dragging == 1) {
                        listener.onMaxThumbPressed(false);
                    }
                }
                // With -1, moves before the next down change nothing.
                dragging = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
