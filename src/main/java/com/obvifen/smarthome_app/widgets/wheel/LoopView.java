/*
 * Draws a looping wheel picker: seven rows of item text around a framed centre slot, where the
 * centre row is the selection. The position is kept as initPosition plus a pixel offset,
 * totalScrollY. Drags add to that offset, and on release or fling scrollToItem animates it to a
 * whole multiple of itemHeight, then notifies the listener. Every index is wrapped with floorMod,
 * so scrolling past either end continues from the other. Subclasses supply the items and their
 * texts through the abstract getters.
 */
package com.obvifen.smarthome_app.widgets.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环滚轮选择控件：居中的一项为选中项，上下滑动或惯性滚动后对齐到整项。
 * 子类给出每项对应的对象与显示文字。
 */
public abstract class LoopView<T> extends View {

    public enum TextGravity {LEFT, CENTER, RIGHT}

    /**
     * Sets both the measured height of seven rows and the drawn rows, i from -3 to 3.
     */
    private static final int ITEMS_VISIBLE = 7;
    /**
     * Row height is twice the text size in pixels.
     */
    private static final float LINE_SPACING = 2.0f;

    /**
     * Held by reference, so changes made in place need refreshItems to redraw.
     */
    protected List<T> items = new ArrayList<>();
    private int initPosition;
    /** 相对 initPosition 的滚动距离，向上滑为正 */
    private float totalScrollY;
    /**
     * Set by setTextSize, which the constructor calls with 16sp, so every division by it has a
     * value from the start.
     */
    private float itemHeight;
    private int colorBlack = 0xff313131;
    private TextGravity textGravity = TextGravity.CENTER;
    private OnItemSelectedListener listener;
    private ValueAnimator animator;
    private final GestureDetector gestureDetector;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintOuter.setColor(0xffafafaf);
        paintLine.setColor(0xffc5c5c5);
        setTextSize(16f);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the wheel stops a running snap or fling animation; returning true lets
                // the detector see the rest of the gesture.
                if (animator != null) {
                    animator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so dragging upward
                // increases the offset and brings later items to the centre.
                totalScrollY += distanceY;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 惯性距离取速度的 0.3 秒行程
                scrollToItem(Math.round((totalScrollY - velocityY * 0.3f) / itemHeight));
                return true;
            }
        });
    }

    /** 第 index 项对应的对象 */
    public abstract Object getItem(int index);

    /** 第 index 项的显示文字 */
    public abstract String getItemText(int index);

    /** 对象的显示文字 */
    public abstract String getItemText(Object item);

    public void setItems(List<T> items) {
        // Null becomes an empty list, which onDraw and getSelectedPosition treat as nothing to
        // show.
        this.items = items == null ? new ArrayList<T>() : items;
        refreshItems();
    }

    /** items 内容变化后重绘，选中位置不变 */
    public void refreshItems() {
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int initPosition) {
        if (animator != null) {
            animator.cancel();
        }
        this.initPosition = initPosition;
        // Resetting the offset makes the selection exactly initPosition, wrapped by the list size;
        // no listener call is made.
        totalScrollY = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        if (items.isEmpty()) {
            return -1;
        }
        // Example: 10 items, initPosition 2, itemHeight 64 and offset -200 give round(-3.125) =
        // -3, so index -1, which floorMod wraps to 9.
        return floorMod(initPosition + Math.round(totalScrollY / itemHeight), items.size());
    }

    public Object getSelectedItem() {
        int position = getSelectedPosition();
        return position < 0 ? null : getItem(position);
    }

    public void setTextSize(float size) {
        // The size is in sp; at a scaled density of 3, 16sp gives 48px text and 96px rows.
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        paintCenter.setTextSize(px);
        paintOuter.setTextSize(px);
        itemHeight = px * LINE_SPACING;
        requestLayout();
    }

    /** 选中项文字颜色 */
    public void setColorBlack(int color) {
        colorBlack = color;
        invalidate();
    }

    public void setTextGravity(TextGravity textGravity) {
        this.textGravity = textGravity;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** 以动画滚到相对 initPosition 的第 offset 项并回调 */
    private void scrollToItem(int offset) {
        if (animator != null) {
            animator.cancel();
        }
        // The target is relative to initPosition, so offset 3 means three rows past it, reached
        // over 250ms from the current offset.
        animator = ValueAnimator.ofFloat(totalScrollY, offset * itemHeight);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                totalScrollY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel too, so this flag keeps a
            // cancelled snap from reporting a selection; each scrollToItem creates a new listener,
            // so the flag starts false every time.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && listener != null) {
                    // The callback carries no data; receivers read getSelectedPosition or
                    // getSelectedItem.
                    listener.onItemSelected();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release with no animation running, such as the end of a drag without a fling, snaps to
        // the nearest row.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (animator == null || !animator.isRunning())) {
            scrollToItem(Math.round(totalScrollY / itemHeight));
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height is seven rows, limited by the parent's spec through resolveSize; width
        // takes the parent's default size.
        int height = resolveSize((int) (itemHeight * ITEMS_VISIBLE), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        // offset is the whole rows scrolled and rest the leftover pixels, within half a row either
        // way. Example: totalScrollY 130 with itemHeight 96 gives offset 1 and rest 34, so every
        // row is drawn 34px above its resting place.
        int offset = Math.round(totalScrollY / itemHeight);
        float rest = totalScrollY - offset * itemHeight;
        // The two lines frame the centre slot, one row tall.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
        paintCenter.setColor(colorBlack);
        for (int i = -ITEMS_VISIBLE / 2; i <= ITEMS_VISIBLE / 2; i++) {
            // Wrapping the index makes the wheel loop; with fewer than seven items, the same
            // entries appear more than once.
            String text = getItemText(floorMod(initPosition + offset + i, items.size()));
            Paint paint = i == 0 ? paintCenter : paintOuter;
            float textWidth = paint.measureText(text);
            float x;
            if (textGravity == TextGravity.LEFT) {
                x = getPaddingLeft();
            } else if (textGravity == TextGravity.RIGHT) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2;
            }
            // Subtracting half of descent plus ascent centres the text on the row's middle, since
            // ascent is negative.
            float y = centerY + i * itemHeight - rest - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * Unlike the % operator, this returns a value in 0..n-1 for negative x, e.g. floorMod(-1, 10)
     * = 9; an n of 0 would throw ArithmeticException, which is why callers check for an empty list
     * first.
     */
    private static int floorMod(int x, int n) {
        return ((x % n) + n) % n;
    }
}
