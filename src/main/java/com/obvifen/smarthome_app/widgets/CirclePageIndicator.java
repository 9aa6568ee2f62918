/*
 * Draws one dim dot per page of a ViewPager and a white dot that slides between them during
 * paging. It registers itself as the pager's page change listener and keeps currentPage and
 * pageOffset from those callbacks. It also forwards every callback to an optional outer listener.
 * When enabled, a tap on the left or right half moves the pager one page.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆点页码指示器：每页一个圆点，当前页实心并随滑动移动；可点击左右两侧翻页。
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint pageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float pageOffset;
    private boolean canScrollable = true;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pageFillPaint.setColor(0x66FFFFFF);
        fillPaint.setColor(0xFFFFFFFF);
    }

    /** 是否允许点击指示器翻页 */
    public void setCanScrollable(boolean canScrollable) {
        this.canScrollable = canScrollable;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again is ignored, so the listener is not added twice; a previous
        // pager is unhooked before switching.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setPage(ViewPager mViewPager, int selectItem) {
        setViewPager(mViewPager);
        setCurrentItem(selectItem);
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs a bound pager; setPage binds one before calling this.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataChanged() {
        invalidate();
    }

    private int getCount() {
        // With no pager or no adapter the count is 0, which draws nothing and ignores touches.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float gap = radius * 3;
        // Dots are three radii apart and centred as a row: 5 dots of radius 6 px in a 200 px view
        // start at (200 − 18 × 4) / 2 = 64.
        float left = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + gap * i, cy, radius, pageFillPaint);
        }
        // The white dot sits at currentPage plus the scroll offset, so page 1 with offset 0.5 puts
        // it halfway between dots 1 and 2.
        canvas.drawCircle(left + gap * (currentPage + pageOffset), cy, radius, fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the touch go to views below.
        if (!canScrollable || getCount() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Only the release acts; the first and last pages stop there instead of wrapping.
            if (event.getX() < getWidth() / 2f && currentPage > 0) {
                viewPager.setCurrentItem(currentPage - 1);
            } else if (event.getX() >= getWidth() / 2f && currentPage < getCount() - 1) {
                viewPager.setCurrentItem(currentPage + 1);
            }
        }
        // Claiming the gesture from its down event is what lets the view receive ACTION_UP.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the pager reports the left page of the visible pair, so position plus
        // offset places the white dot.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // The offset is cleared so the dot snaps onto the selected page.
        pageOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
