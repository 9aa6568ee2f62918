/*
 * Turns touches on a view into tap, long press, one direction per single-finger drag, or
 * two-finger zoom, reported through the abstract callbacks. A GestureDetector fed every event
 * handles tap and long press. The zoom scale carries over from one pinch to the next until
 * setScaleRect resets it to 1.
 */
package com.obvifen.smarthome_app.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.videogo.widget.CustomRect;

/**
 * 视频画面触摸：单击、长按、单指拖动方向（0 上 1 下 2 左 3 右）与双指缩放。
 * 缩放在 [1, maxScale] 之间，回调缩放前的整幅区域与缩放后以双指中点为中心的可见区域。
 */
public abstract class RockerListener implements View.OnTouchListener {
    public static final int DRAG_UP = 0;
    public static final int DRAG_DOWN = 1;
    public static final int DRAG_LEFT = 2;
    public static final int DRAG_RIGHT = 3;

    private float maxScale = 4;
    private final CustomRect fullRect = new CustomRect();
    private float scale = 1;
    private float startDistance;
    private float startScale;
    private float downX;
    private float downY;
    private boolean dragged;
    private GestureDetector gestureDetector;

    /**
     * Gets the change in finger distance since the pinch began; false skips that zoom step.
     */
    public abstract boolean canZoom(float changeDis);

    /**
     * Returning true stops further direction reports until the next first-finger down.
     */
    public abstract boolean canDrag(int direct);

    public abstract void onSingleClick();

    public abstract void onLongPress();

    public abstract void onZoomChange(float scale, CustomRect beforeRect, CustomRect afterRect);

    /** 最大缩放与画面区域 */
    public void setScaleRect(float maxScale, int left, int top, int right, int bottom) {
        this.maxScale = maxScale;
        fullRect.setValue(left, top, right, bottom);
        scale = 1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Built on first touch, when the view supplies a Context.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    onSingleClick();
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    RockerListener.this.onLongPress();
                }
            });
        }
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends drag detection for the rest of the gesture; the pinch
                // baseline is taken only with exactly two fingers down.
                dragged = true;
                if (event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startScale = scale;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A distance of 0 means no pinch is active.
                if (event.getPointerCount() >= 2 && startDistance > 0) {
                    float change = distance(event) - startDistance;
                    if (canZoom(change)) {
                        // Relative to the pinch start: from scale 1 with fingers 200 px apart, 400
                        // px gives 2.
                        zoom(startScale * distance(event) / startDistance,
                                (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                } else if (!dragged && event.getPointerCount() == 1) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // Movement must exceed 20 dp on an axis; the larger axis wins, vertical on
                    // ties, and negative y is up.
                    float slop = 20 * v.getResources().getDisplayMetrics().density;
                    if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        int direct = Math.abs(dy) >= Math.abs(dx) ? (dy < 0 ? DRAG_UP : DRAG_DOWN) : (dx < 0 ? DRAG_LEFT : DRAG_RIGHT);
                        // If canDrag refuses, later moves may report again, possibly in another
                        // direction.
                        dragged = canDrag(direct);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // A lifted finger ends the pinch until a pointer-down brings the count to exactly
                // two.
                startDistance = 0;
                break;
        }
        return true;
    }

    private void zoom(float newScale, float centerX, float centerY) {
        scale = Math.max(1, Math.min(maxScale, newScale));
        float width = fullRect.getWidth() / scale;
        float height = fullRect.getHeight() / scale;
        // The visible rect is full size over scale, centered on the finger midpoint and kept
        // inside fullRect: 0..1000 wide at scale 2 with midpoint 900 gives left min(650, 500) =
        // 500.
        float left = Math.max(fullRect.getLeft(), Math.min(centerX - width / 2, fullRect.getRight() - width));
        float top = Math.max(fullRect.getTop(), Math.min(centerY - height / 2, fullRect.getBottom() - height));
        CustomRect afterRect = new CustomRect();
        afterRect.setValue(left, top, left + width, top + height);
        onZoomChange(scale, fullRect, afterRect);
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
