/*
 * A horizontal bar of evenly spaced stops, each with a dot on the line and a label above it, plus
 * one thumb. Positions map both ways through lineStart and sectionWidth: indexToX places the
 * stops, and xToIndex rounds an x position to the nearest stop. While the user drags, dragX holds
 * the clamped finger position and the drawing follows it. On release the thumb snaps to the
 * nearest stop and the listener receives that index.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 档位条：一排档位文字下的单滑块，松手时吸附到最近的档位并回调其序号。
 */
public class DegreeSeekBar extends View {

    public interface OnDegreeSelectedListener {
        void onDegreeSelected(int index);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The first colour marks the part left of the thumb and the second the part to its right.
     */
    private int colors[] = {0xFF00C7B3, 0xFFcccccc};
    private List<String> items = new ArrayList<>();
    private int progress;
    private float thumbRadius;
    private float dotRadius;
    /** 拖动中滑块的横坐标，未拖动时为 -1 */
    private float dragX = -1;
    private OnDegreeSelectedListener mSelectedListener;

    public DegreeSeekBar(Context context) {
        this(context, null);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        dotRadius = 4 * density;
        linePaint.setStrokeWidth(3f);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics()));
        textPaint.setColor(0xFFB5B5B4);
        textPaint.setTextAlign(Paint.Align.CENTER);
        thumbPaint.setColor(colors[0]);
    }

    public void setItems(List<String> items) {
        // A null list is replaced by an empty one, and with no items both drawing and touch
        // handling do nothing.
        this.items = items == null ? new ArrayList<String>() : items;
        invalidate();
    }

    public void setmSelectedListener(OnDegreeSelectedListener listener) {
        mSelectedListener = listener;
    }

    /** 选中第 index 档，不回调 */
    public void setProgress(int index) {
        // The index is clamped to the valid range. With an empty list the upper bound is -1, and
        // the max with 0 leaves progress at 0.
        progress = Math.max(0, Math.min(index, items.size() - 1));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    private float lineStart() {
        // The line starts one thumb radius inside the left padding so a thumb on the first stop is
        // not clipped.
        return getPaddingLeft() + thumbRadius;
    }

    private float sectionWidth() {
        // This is the gap between neighbouring stops. It is 0 with fewer than two items, so every
        // index then maps to lineStart. For example, width 300, no padding, a thumb radius of 16
        // and 3 items give (300-16-16)/2 = 134.
        return items.size() < 2 ? 0 : (getWidth() - getPaddingRight() - thumbRadius - lineStart()) / (items.size() - 1);
    }

    /** 档位序号到横坐标 */
    public float indexToX(int index) {
        return lineStart() + sectionWidth() * index;
    }

    /** 横坐标到最近的档位序号 */
    public int xToIndex(float x) {
        if (sectionWidth() <= 0) {
            return 0;
        }
        // With lineStart 16 and a gap of 134, x = 90 gives 74/134 ≈ 0.55, which rounds to index 1.
        int index = Math.round((x - lineStart()) / sectionWidth());
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is three thumb radii plus two text sizes plus vertical padding, and
        // resolveSize lets the parent's constraint cap it.
        int height = (int) (thumbRadius * 3 + textPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        // The line sits 1.5 thumb radii above the bottom padding, which leaves room below the
        // thumb.
        float lineY = getHeight() - getPaddingBottom() - thumbRadius * 1.5f;
        // A drag in progress takes priority over the stored index.
        float thumbX = dragX >= 0 ? dragX : indexToX(progress);
        linePaint.setColor(colors[0]);
        canvas.drawLine(lineStart(), lineY, thumbX, lineY, linePaint);
        linePaint.setColor(colors[1]);
        canvas.drawLine(thumbX, lineY, indexToX(items.size() - 1), lineY, linePaint);
        for (int i = 0; i < items.size(); i++) {
            float x = indexToX(i);
            linePaint.setColor(x <= thumbX ? colors[0] : colors[1]);
            canvas.drawCircle(x, lineY, dotRadius, linePaint);
            // Only the selected label is highlighted. During a drag this is still the index from
            // before the drag began.
            textPaint.setColor(i == progress ? colors[0] : 0xFFB5B5B4);
            canvas.drawText(items.get(i), x, lineY - thumbRadius * 1.5f, textPaint);
        }
        canvas.drawCircle(thumbX, lineY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        // The touch x is clamped between the first and last stop so the thumb never leaves the
        // line.
        float x = Math.max(lineStart(), Math.min(event.getX(), indexToX(items.size() - 1)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This keeps the parent from taking over the gesture. There is no break, so
                // ACTION_DOWN falls through and also sets dragX.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                dragX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                dragX = -1;
                progress = xToIndex(x);
                invalidate();
                if (mSelectedListener != null) {
                    mSelectedListener.onDegreeSelected(progress);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the drag and returns the thumb to the stored index without calling
                // the listener.
                dragX = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
