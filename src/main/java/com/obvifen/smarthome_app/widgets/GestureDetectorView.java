/*
 * Passes touch events to a ScaleGestureDetector and reports how far a two-finger pinch has spread
 * or closed horizontally. Begin resets the running total to 0, each scale step adds the change in
 * x-span since the previous event, and end reports the final total. Every callback forwards the
 * state and total to an optional listener; quick scale is off, so one-finger double-tap-drag is
 * not reported.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class GestureDetectorView extends View implements ScaleGestureDetector.OnScaleGestureListener {

    public static final int STATE_BEGIN = 0;
    public static final int STATE_SCALING = 1;
    public static final int STATE_END = 2;

    private ScaleGestureDetector scaleDetector;
    private int scaleState;
    /**
     * Sum of x-span changes since the gesture began; spans 200, 230 and 250 report 30 and then 50.
     */
    private float accumulatedSpanX;

    public interface OnSpanXListener {
        void onSpanXChanged(GestureDetectorView view, int state, float spanX);
    }

    private OnSpanXListener spanXListener;

    public GestureDetectorView(Context context) {
        this(context, null);
    }

    public GestureDetectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureDetectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, this);
        scaleDetector.setQuickScaleEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scaleDetector.onTouchEvent(event);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (scaleState != STATE_SCALING) {
            scaleState = STATE_SCALING;
        }
        float spanX = detector.getCurrentSpanX() - detector.getPreviousSpanX();
        accumulatedSpanX += spanX;
        notifyListener();
        // Returning true marks the event handled, so the next previous span is measured from this
        // event.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (scaleState != STATE_BEGIN) {
            scaleState = STATE_BEGIN;
        }
        accumulatedSpanX = 0;
        notifyListener();
        // Returning true lets the detector go on to deliver onScale calls.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (scaleState != STATE_END) {
            scaleState = STATE_END;
        }
        notifyListener();
    }

    private void notifyListener() {
        if (spanXListener != null) {
            spanXListener.onSpanXChanged(this, scaleState, accumulatedSpanX);
        }
    }

    public void setOnSpanXListener(OnSpanXListener listener) {
        this.spanXListener = listener;
    }

}
